/*
 * Holds one order's shipping details, with every field, including status, stored as text.
 */
package com.garteno.jxqz.data;

/**
 * 订单物流信息：配送方式（物流公司或“商家配送”）、运单号、商家电话、状态（0 未发货，1 已发货，2 已送达）和发货时间。
 */
public class GoodFlowDatac {

    private String style;
    private String order_number;
    private String phone;
    /**
     * Status is a digit string, so test it with equals, e.g. "1".equals(status) for shipped; any
     * value other than 0, 1 or 2 falls outside the documented states.
     */
    private String status;
    /**
     * Send time stays as unparsed text.
     */
    private String send_time;

    public String getStyle() {
        return style;
    }

    public void setStyle(String style) {
        this.style = style;
    }

    public String getOrder_number() {
        return order_number;
    }

    public void setOrder_number(String order_number) {
        this.order_number = order_number;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getSend_time() {
        return send_time;
    }

    public void setSend_time(String send_time) {
        this.send_time = send_time;
    }
}
