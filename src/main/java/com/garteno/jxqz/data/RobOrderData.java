/*
 * Holds the order number and the paid amount returned after a grab order, both as text.
 */
package com.garteno.jxqz.data;

/**
 * 夺宝下单结果：订单号和实付金额。
 */
public class RobOrderData {

    private String order_number;
    /**
     * The paid amount is text; parse it before any arithmetic.
     */
    private String real_amount;

    public String getOrder_number() {
        return order_number;
    }

    public void setOrder_number(String order_number) {
        this.order_number = order_number;
    }

    public String getReal_amount() {
        return real_amount;
    }

    public void setReal_amount(String real_amount) {
        this.real_amount = real_amount;
    }
}
