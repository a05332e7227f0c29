/*
 * Read-only user summary of a user id, nickname and avatar, all strings that stay null until set.
 */
package com.garteno.jxqz.http.bean;

public class MyRecommendBean {

    private String userid;
    private String nickname;
    private String avatar;

    public String getUserid() {
        return userid;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvatar() {
        return avatar;
    }
}
