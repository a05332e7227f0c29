/*
 * Result holder with an int status, a message string and a DataBean whose only field is a point
 * string. getData returns null when no data was set, so callers must check it before reading
 * point.
 */
package com.garteno.jxqz.http.bean;

public class RXPointBean {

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

        private String point;

        public String getPoint() {
            return point;
        }
    }
}
