/*
 * Coupon record of ten strings, including money, a minimum amount, a seckill flag, store details
 * and a begin and end time. It is Serializable, so it can be written out as a whole; status is the
 * only field with a setter, so every other value keeps whatever it was first set to.
 */
package com.garteno.jxqz.http.bean;

import java.io.Serializable;

public class MyCouponInfoBean implements Serializable {

    private String log_id;
    private String type;
    private String status;
    private String money;
    private String minnum;
    private String is_seckill;
    private String store_id;
    private String store_name;
    private String begin_time;
    private String end_time;

    public String getLog_id() {
        return log_id;
    }

    public String getType() {
        return type;
    }

    public String getStatus() {
        return status;
    }

    /**
     * No check on the new value; any string, including null, replaces the stored status.
     */
    public void setStatus(String status) {
        this.status = status;
    }

    public String getMoney() {
        return money;
    }

    public String getMinnum() {
        return minnum;
    }

    public String getIs_seckill() {
        return is_seckill;
    }

    public String getStore_id() {
        return store_id;
    }

    public String getStore_name() {
        return store_name;
    }

    public String getBegin_time() {
        return begin_time;
    }

    public String getEnd_time() {
        return end_time;
    }
}
