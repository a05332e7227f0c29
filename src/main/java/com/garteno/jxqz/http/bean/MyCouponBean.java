/*
 * Groups a user's coupons for one store: user id, store id, a numeric status, a time string and
 * the list of coupon detail beans.
 */
package com.garteno.jxqz.http.bean;

import java.util.List;

public class MyCouponBean {
    private String userid;
    private String storeid;
    /**
     * status is an int, so it reads as 0 when never set, not null. Callers cannot tell an unset
     * status from a real 0.
     */
    private int status;
    private String time;

    private List<MyCouponInfoBean> list;

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public void setStoreid(String storeid) {
        this.storeid = storeid;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setList(List<MyCouponInfoBean> list) {
        this.list = list;
    }

    public String getUserid() {
        return userid;
    }

    public String getStoreid() {
        return storeid;
    }

    public int getStatus() {
        return status;
    }

    public String getTime() {
        return time;
    }

    public List<MyCouponInfoBean> getList() {
        return list;
    }
}
