package com.garteno.jxqz.http.bean;

public class BuyOrderBean {

    private String order_number;

    public String getOrder_number() {
        return order_number;
    }
}
