/*
 * Order result with an order number, a parent order id and the is_rongxin value, all kept as text.
 */
package com.garteno.jxqz.http.bean;

public class BuyOrderBean {

    private String order_number;
    private String parent_order_id;
    private String is_rongxin;

    public String getOrder_number() {
        return order_number;
    }

    public String getParent_order_id() {
        return parent_order_id;
    }

    public String getIs_rongxin() {
        return is_rongxin;
    }

    /**
     * This is the only setter, so is_rongxin is the one field a caller can overwrite after the
     * object is filled.
     */
    public void setIs_rongxin(String is_rongxin) {
        this.is_rongxin = is_rongxin;
    }
}
