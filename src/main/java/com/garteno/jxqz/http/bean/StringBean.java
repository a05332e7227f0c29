/*
 * A response's status and message; with no setters, only reflective parsing fills them.
 */
package com.garteno.jxqz.http.bean;

public class StringBean {

    private String status;
    private String msg;

    public String getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }
}
