/*
 * Describes a time point as a string label with int start and end values for signing.
 */
package com.garteno.jxqz.http.bean;

public class TimePointListBean {

    /**
     * An int field defaults to 0 when unset, so a 0 here cannot be told apart from a real zero.
     * Nothing checks that start is at most end.
     */
    private int signing_time_end;
    private int signing_time_start;
    private String time_point;

    public int getSigning_time_end() {
        return signing_time_end;
    }

    public void setSigning_time_end(int signing_time_end) {
        this.signing_time_end = signing_time_end;
    }

    public int getSigning_time_start() {
        return signing_time_start;
    }

    public void setSigning_time_start(int signing_time_start) {
        this.signing_time_start = signing_time_start;
    }

    public String getTime_point() {
        return time_point;
    }

    public void setTime_point(String time_point) {
        this.time_point = time_point;
    }
}
