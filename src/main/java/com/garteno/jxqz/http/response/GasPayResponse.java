/*
 * Wraps the gas payment order reply. The outer class holds one DataBean, and that DataBean holds
 * the order number as a string that is stored and returned unchanged, with no parsing or checks.
 */
package com.garteno.jxqz.http.response;

import com.garteno.jxqz.http.JXQZHttpResponse;

/**
 * 燃气缴费下单的返回，data 带订单号。
 */
public class GasPayResponse extends JXQZHttpResponse {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        private String order_number;

        public String getOrder_number() {
            return order_number;
        }

        public void setOrder_number(String order_number) {
            this.order_number = order_number;
        }
    }
}
