/*
 * Read-only profile of another user: nickname, avatar, gender, memo, last login time and a friend
 * flag. Gender and the flag are strings, so their meaning depends on the text a caller compares
 * them against.
 */
package com.garteno.jxqz.http.bean;

public class OthersBean {

    private String nickname;
    private String avatar;
    private String gender;
    private String memo;
    private String last_login_time;
    private String is_frend;

    public String getNickname() {
        return nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getGender() {
        return gender;
    }

    public String getMemo() {
        return memo;
    }

    public String getLast_login_time() {
        return last_login_time;
    }

    public String getIs_frend() {
        return is_frend;
    }
}
