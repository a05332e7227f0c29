/*
 * Refund application with a reason, remark, apply time, mtime and a list of image strings;
 * getImages returns the stored list, or null when none was set.
 */
package com.garteno.jxqz.http.bean;

import java.util.List;

public class RefundInfoBean {

    private String reason;
    private String remark;
    private String apply_time;
    private String mtime;
    private List<String> images;

    public String getReason() {
        return reason;
    }

    public String getRemark() {
        return remark;
    }

    public String getApply_time() {
        return apply_time;
    }

    public String getMtime() {
        return mtime;
    }

    public List<String> getImages() {
        return images;
    }
}
