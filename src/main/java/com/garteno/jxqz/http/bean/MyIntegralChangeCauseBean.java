/*
 * Read-only record of a cause, a value and a time, all strings; value is not parsed, so its sign
 * and format are left to callers.
 */
package com.garteno.jxqz.http.bean;

public class MyIntegralChangeCauseBean {

    private String cause;
    private String value;
    private String ctime;

    public String getCause() {
        return cause;
    }

    public String getValue() {
        return value;
    }

    public String getCtime() {
        return ctime;
    }
}
