/*
 * Response wrapper with an int status, a message and a data object holding only de_money as text;
 * it has the same shape as BalanceBean.
 */
package com.garteno.jxqz.http.bean;

public class GetRedPacketBean {

    private int status;
    private String msg;
    private DataBean data;

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String de_money;

        public String getDe_money() {
            return de_money;
        }
    }
}
