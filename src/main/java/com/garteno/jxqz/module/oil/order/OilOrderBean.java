/*
 * Wraps the order-creation response: a numeric status, a message and a data part carrying the
 * order number.
 */
package com.garteno.jxqz.module.oil.order;

/**
 * 加油下单的返回。这个接口的 status 是数字，0 表示成功。
 */
public class OilOrderBean {

    /**
     * An int, so a response without status reads as 0, the same value as success.
     */
    private int status;
    private String msg;
    /**
     * Null when absent; check it before reading the order number.
     */
    private DataBean data;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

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
