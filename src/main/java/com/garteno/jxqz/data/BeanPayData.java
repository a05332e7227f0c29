/*
 * Holds the two values returned after a bean top-up order is placed, both as text.
 */
package com.garteno.jxqz.data;

/**
 * 晋享豆充值下单结果：订单号和确认金额。
 */
public class BeanPayData {

    private String order_number;
    /**
     * The amount is text; parse it before any arithmetic.
     */
    private String value;

    public String getOrder_number() {
        return order_number;
    }

    public void setOrder_number(String order_number) {
        this.order_number = order_number;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
