/*
 * Holds four strings for one child order: two ids and two amounts.
 */
package com.garteno.jxqz.data;

public class NewSetOrderData {
    /**
     * Both ids are strings, and nothing here ties children_order_id to child_order_number.
     */
    private String children_order_id;
    private String child_order_number;
    /**
     * Amounts are text, so the caller must parse them before doing arithmetic; as doubles 0.1 +
     * 0.2 gives 0.30000000000000004, while BigDecimal keeps 0.3.
     */
    private String payment_amount;
    private String coupon_amount;

    public String getChildren_order_id() {
        return children_order_id;
    }

    public void setChildren_order_id(String children_order_id) {
        this.children_order_id = children_order_id;
    }

    public String getChild_order_number() {
        return child_order_number;
    }

    public void setChild_order_number(String child_order_number) {
        this.child_order_number = child_order_number;
    }

    public String getPayment_amount() {
        return payment_amount;
    }

    public void setPayment_amount(String payment_amount) {
        this.payment_amount = payment_amount;
    }

    public String getCoupon_amount() {
        return coupon_amount;
    }

    public void setCoupon_amount(String coupon_amount) {
        this.coupon_amount = coupon_amount;
    }
}
