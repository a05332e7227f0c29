/*
 * Coupon entry of a store with id, title, receive_status and couponType, all text. The id has no
 * setter, while the other three can be changed after the bean is built, so code holding it can
 * update receive_status in place and any view reading the same object sees the change.
 */
package com.garteno.jxqz.http.bean;

public class StoreCouponBean {

    private String coupon_id;
    private String title;
    private String receive_status;
    private String couponType;

    public String getCoupon_id() {
        return coupon_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getReceive_status() {
        return receive_status;
    }

    public void setReceive_status(String receive_status) {
        this.receive_status = receive_status;
    }

    public String getCouponType() {
        return couponType;
    }

    public void setCouponType(String couponType) {
        this.couponType = couponType;
    }
}
