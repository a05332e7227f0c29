/*
 * Read-only user entry with id, nickname, avatar, gender and a length string; length is text, so
 * sorting by it needs parsing first.
 */
package com.garteno.jxqz.http.bean;

public class RimPeopleBean {

    private String userid;
    private String nickname;
    private String avatar;
    private String gender;
    private String length;

    public String getUserid() {
        return userid;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getGender() {
        return gender;
    }

    public String getLength() {
        return length;
    }
}
