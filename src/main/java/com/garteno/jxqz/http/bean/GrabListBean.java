/*
 * Read-only record with an id, the user's avatar, phone and level, a creation time, a period
 * count, a goods name, a description and a list of image strings.
 */
package com.garteno.jxqz.http.bean;

import java.util.List;

public class GrabListBean {

    private String id;
    private String avatar;
    private String phone;
    private String user_level;
    private String ctime;
    /**
     * period_count and user_level are text, so any numeric use needs parsing first.
     */
    private String period_count;
    private String goods_name;
    private String desc;
    private List<String> images;

    public String getId() {
        return id;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getPhone() {
        return phone;
    }

    public String getUser_level() {
        return user_level;
    }

    public String getCtime() {
        return ctime;
    }

    public String getPeriod_count() {
        return period_count;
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
