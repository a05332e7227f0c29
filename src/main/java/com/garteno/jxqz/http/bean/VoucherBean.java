/*
 * Read-only voucher record with item id, two code fields, status, apply_status with its reason and
 * remark, apply_time, mtime, and a list of image strings. status and apply_status are separate
 * fields; nothing here derives one from the other. All are text and may be null, and images is
 * null rather than empty when absent.
 */
package com.garteno.jxqz.http.bean;

import java.util.List;

public class VoucherBean {

    private String item_id;
    private String code;
    private String kfc_code;
    private String status;
    private String apply_status;
    private String reason;
    private String remark;
    private String apply_time;
    private String mtime;
    private List<String> images;

    public String getItem_id() {
        return item_id;
    }

    public String getCode() {
        return code;
    }

    public String getKfc_code() {
        return kfc_code;
    }

    public String getStatus() {
        return status;
    }

    public String getApply_status() {
        return apply_status;
    }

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
