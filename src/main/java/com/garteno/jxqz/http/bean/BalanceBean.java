/*
 * Response wrapper with an int status, a message and a data object whose only field, tx_amt, is
 * kept as text.
 */
package com.garteno.jxqz.http.bean;

public class BalanceBean {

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

        private String tx_amt;

        public String getTx_amt() {
            return tx_amt;
        }
    }
}
