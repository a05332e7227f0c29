/*
 * Read-only pair of an order number and a price, both kept as text.
 */
package com.garteno.jxqz.http.bean;

public class ActionDetailBean {

    private String order_number;
    private String price;

    public String getOrder_number() {
        return order_number;
    }

    public String getPrice() {
        return price;
    }
}
