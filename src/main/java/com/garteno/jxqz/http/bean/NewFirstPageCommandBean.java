/*
 * Read-only record whose 23 strings and one RuleBean span post fields (title, image, time, author,
 * comment and agree counts), goods fields (name, memo, prices, reduction, sales) and store fields
 * (name, logo, address, coordinates, phone, 360 photo). Any field not filled stays null, so
 * callers must check before use.
 */
package com.garteno.jxqz.http.bean;

public class NewFirstPageCommandBean {

    private String content_id;
    private String title;
    private String image;
    private String ptime;
    private String photo;
    private String nickname;
    private String comment_count;
    private String agree_count;
    private String rev;
    private String name;
    private String memo;
    private String image_default;
    /**
     * Prices are kept as text, so comparing price with price_market needs parsing first; a string
     * comparison would sort "9" after "10".
     */
    private String price;
    private String price_market;
    private String rx_reduce;
    private String sales_volume;
    private String store_name;
    private String logo;
    private String address;
    /**
     * Longitude and latitude are strings; they must be parsed to numbers before any distance or
     * map use, and parsing fails on null or empty text.
     */
    private String lng;
    private String lat;
    private String photo360;
    private String tel;
    /**
     * The only non-string field; getRule returns this object itself, or null if none was set.
     */
    private RuleBean rule;

    public String getContent_id() {
        return content_id;
    }

    public String getTitle() {
        return title;
    }

    public String getImage() {
        return image;
    }

    public String getPtime() {
        return ptime;
    }

    public String getPhoto() {
        return photo;
    }

    public String getNickname() {
        return nickname;
    }

    public String getComment_count() {
        return comment_count;
    }

    public String getAgree_count() {
        return agree_count;
    }

    public String getRev() {
        return rev;
    }

    public String getName() {
        return name;
    }

    public String getMemo() {
        return memo;
    }

    public String getImage_default() {
        return image_default;
    }

    public String getPrice() {
        return price;
    }

    public String getPrice_market() {
        return price_market;
    }

    public String getRx_reduce() {
        return rx_reduce;
    }

    public String getSales_volume() {
        return sales_volume;
    }

    public String getStore_name() {
        return store_name;
    }

    public String getLogo() {
        return logo;
    }

    public String getAddress() {
        return address;
    }

    public String getLng() {
        return lng;
    }

    public String getLat() {
        return lat;
    }

    public String getPhoto360() {
        return photo360;
    }

    public String getTel() {
        return tel;
    }

    public RuleBean getRule() {
        return rule;
    }
}
