/*
 * Holds one participation record. Phone and time are set through the constructor; a number and a
 * millisecond value are set later.
 */
package com.garteno.jxqz.http.bean;

public class CalculateListBean {
    private String partin_phone;
    private String partin_time;

    /**
     * Both stay null until their setters run.
     */
    private String partin_no;
    private String millisecond;

    /**
     * Time comes first and phone second, the reverse of field order. Declaring this constructor
     * also removes Java's implicit no-argument one.
     */
    public CalculateListBean(String partin_time, String partin_phone) {
        this.partin_phone = partin_phone;
        this.partin_time = partin_time;
    }

    public String getMillisecond() {
        return millisecond;
    }

    public void setMillisecond(String millisecond) {
        this.millisecond = millisecond;
    }

    public String getPartin_no() {
        return partin_no;
    }

    public void setPartin_no(String partin_no) {
        this.partin_no = partin_no;
    }

    public String getPartin_phone() {
        return partin_phone;
    }

    public void setPartin_phone(String partin_phone) {
        this.partin_phone = partin_phone;
    }

    public String getPartin_time() {
        return partin_time;
    }

    public void setPartin_time(String partin_time) {
        this.partin_time = partin_time;
    }
}
