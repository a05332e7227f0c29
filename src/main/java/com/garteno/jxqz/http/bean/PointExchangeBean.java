/*
 * Result holder with an int status, which is 0 until set, and a message string.
 */
package com.garteno.jxqz.http.bean;

public class PointExchangeBean {

    private int status;
    private String msg;

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }
}
