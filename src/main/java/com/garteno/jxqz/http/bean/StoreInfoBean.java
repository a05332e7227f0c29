/*
 * Read-only store profile: identity, contact, address and region, opening time, rank, favorite
 * state and count, return details and coordinates. Every field is text, including is_favorite and
 * favorite_count, so callers compare or parse strings. lat and lng are the only fields with
 * setters, so code can replace the coordinates on an existing bean while all other fields stay as
 * read.
 */
package com.garteno.jxqz.http.bean;

public class StoreInfoBean {

    private String store_id;
    private String store_name;
    private String logo;
    private String tel;
    private String memo;
    private String address;
    private String region_name;
    private String shop_time;
    private String rank_base;
    private String is_favorite;
    private String favorite_count;
    /**
     * Coordinates stay text; Double.parseDouble throws NumberFormatException on non-numeric text
     * and NullPointerException on null.
     */
    private String lat;
    private String lng;
    private String address_return;
    private String name_return;
    private String return_rule;

    public String getStore_id() {
        return store_id;
    }

    public String getStore_name() {
        return store_name;
    }

    public String getLogo() {
        return logo;
    }

    public String getTel() {
        return tel;
    }

    public String getMemo() {
        return memo;
    }

    public String getAddress() {
        return address;
    }

    public String getRegion_name() {
        return region_name;
    }

    public String getShop_time() {
        return shop_time;
    }

    public String getRank_base() {
        return rank_base;
    }

    public String getIs_favorite() {
        return is_favorite;
    }

    public String getFavorite_count() {
        return favorite_count;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLng() {
        return lng;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    public String getAddress_return() {
        return address_return;
    }

    public String getName_return() {
        return name_return;
    }

    public String getReturn_rule() {
        return return_rule;
    }
}
