/*
 * A store user's nickname and avatar; with no setters, only reflective parsing fills them.
 */
package com.garteno.jxqz.http.bean;

public class StoreUserInfoBean {

    private String nickname;
    private String avatar;

    public String getNickname() {
        return nickname;
    }

    public String getAvatar() {
        return avatar;
    }
}
