/*
 * Read-only collected store entry with content, type, name, image and lat/lng text. Unlike
 * StoreInfoBean it has no setters, so its coordinates cannot be replaced in place.
 */
package com.garteno.jxqz.http.bean;

public class UserCollectShopBean {

    private String content;
    private String type;
    private String name;
    private String image_default;
    private String lat;
    private String lng;

    public String getContent() {
        return content;
    }

    public String getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public String getImage_default() {
        return image_default;
    }

    public String getLat() {
        return lat;
    }

    public String getLng() {
        return lng;
    }
}
