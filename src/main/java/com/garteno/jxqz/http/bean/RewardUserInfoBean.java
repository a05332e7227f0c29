/*
 * Read-only user entry with avatar, phone and a participation count held as a string.
 */
package com.garteno.jxqz.http.bean;

public class RewardUserInfoBean {

    private String avatar;
    private String phone;
    private String partin_count;

    public String getAvatar() {
        return avatar;
    }

    public String getPhone() {
        return phone;
    }

    public String getPartin_count() {
        return partin_count;
    }
}
