/*
 * Add-to-cart reply with an int status and a message, both read-only.
 */
package com.garteno.jxqz.http.bean;

public class AddCarBean {

    private int status;
    private String msg;

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }
}
