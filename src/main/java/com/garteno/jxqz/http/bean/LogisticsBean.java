/*
 * Read-only holder of five delivery strings (status, order number, style, phone and send time);
 * with no setters or constructor, each getter returns null until its private field is set.
 */
package com.garteno.jxqz.http.bean;

public class LogisticsBean {

    private String status;
    private String order_number;
    private String style;
    private String phone;
    private String send_time;

    public String getStatus() {
        return status;
    }

    public String getOrder_number() {
        return order_number;
    }

    public String getStyle() {
        return style;
    }

    public String getPhone() {
        return phone;
    }

    public String getSend_time() {
        return send_time;
    }
}
