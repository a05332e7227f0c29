/*
 * Contact or friend-request entry with nine strings and one int type. Nickname, name, letter and
 * type have setters and can change after the object is built, while the ids, phone, avatar and the
 * two flag strings are read-only.
 */
package com.garteno.jxqz.http.bean;

public class MyFriendsApplyListBean {

    private String userid;
    private String appplyid;
    private String nickname;
    private String name;
    private String letter;
    private String phone;
    private String avatar;
    private String is_frend;
    private String is_user;
    /**
     * Primitive int, so it reads 0 rather than null until setType is called or the field is set.
     */
    private int type;

    public String getUserid() {
        return userid;
    }

    public String getAppplyid() {
        return appplyid;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLetter() {
        return letter;
    }

    /**
     * Stored as given; nothing limits it to one character or to upper case.
     */
    public void setLetter(String letter) {
        this.letter = letter;
    }

    public String getPhone() {
        return phone;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getIs_frend() {
        return is_frend;
    }

    public String getIs_user() {
        return is_user;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
