/*
 * Read-only record that pairs a user (id, nickname, avatar, phone) with a goods item, a creation
 * time, a description and a list of image strings. No setter exists, so every field keeps the
 * value it was given when the object was populated.
 */
package com.garteno.jxqz.http.bean;

import java.util.List;

public class BaskInfoBean {

    private String userid;
    private String nickname;
    private String avatar;
    private String phone;
    private String ctime;
    private String goods_id;
    private String goods_name;
    private String desc;
    /**
     * ctime is text, so any date handling must parse it, and it is null until set.
     */
    private List<String> images;

    public String getUserid() {
        return userid;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getPhone() {
        return phone;
    }

    public String getCtime() {
        return ctime;
    }

    public String getGoods_id() {
        return goods_id;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public String getDesc() {
        return desc;
    }

    public List<String> getImages() {
        return images;
    }
}
