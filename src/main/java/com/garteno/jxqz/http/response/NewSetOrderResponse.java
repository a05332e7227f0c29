/*
 * Returns the recharge order details in a nested DataBean: the order number and the amount due,
 * both held as strings.
 */
package com.garteno.jxqz.http.response;

import com.garteno.jxqz.http.JXQZHttpResponse;

/**
 * 充值类下单（话费、流量、油卡）的返回：订单号和应付金额。
 */
public class NewSetOrderResponse extends JXQZHttpResponse {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        private String order_number;
        /**
         * The amount stays a string, so callers must parse it before any arithmetic; a value like
         * "30.00" passes through unchanged.
         */
        private String payment_amount;

        public String getOrder_number() {
            return order_number;
        }

        public void setOrder_number(String order_number) {
            this.order_number = order_number;
        }

        public String getPayment_amount() {
            return payment_amount;
        }

        public void setPayment_amount(String payment_amount) {
            this.payment_amount = payment_amount;
        }
    }
}
