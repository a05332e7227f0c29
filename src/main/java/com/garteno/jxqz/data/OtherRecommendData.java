/*
 * Holds the referrer's user id and phone number, both as text.
 */
package com.garteno.jxqz.data;

/**
 * 推荐我的人：手机号和用户 id。
 */
public class OtherRecommendData {

    private String userid;
    /**
     * The phone is stored as given; no format check happens here.
     */
    private String phone;

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
