/*
 * Describes a store near the user: id, name, logo, region, opening hours, address, rating,
 * favourite marker, coordinates, memo, phone, category, distance and description, all as Strings.
 * An instance can be built empty and filled by the setters, or built with twelve values at once.
 * Either way, the getters return the stored values unchanged.
 */
package com.garteno.jxqz.http.bean;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the value Java computes changes with the field list.
 * Previously serialized stores then fail to read back after fields are added, removed or retyped.
 */
public class NearByStoreBean implements Serializable {
    private String store_id;
    private String store_name;
    private String logo;
    private String region_name;
    private String shop_time;
    private String address;
    private String rank_base;// 评分
    private String is_favorite;// 是否收藏
    /**
     * lat and lng are text, so any code that computes with the coordinates must parse them and
     * cope with null or malformed values.
     */
    private String lat;
    private String lng;
    private String memo;
    private String tel;

    private String category_name;
    private String category_id;
    private String length;//距离
    private String description;//店铺介绍


    /**
     * Leaves every field null, so an object built this way holds no data until the setters run.
     */
    public NearByStoreBean(){

    }

    public String getCategory_name() {
        return category_name;
    }

    public void setCategory_name(String category_name) {
        this.category_name = category_name;
    }

    public String getCategory_id() {
        return category_id;
    }

    public void setCategory_id(String category_id) {
        this.category_id = category_id;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getLength() {
        return length;
    }

    public void setLength(String length) {
        this.length = length;
    }

    /**
     * Sets twelve fields in one call but leaves category_name, category_id, length and description
     * null. The parameters are all Strings, in alphabetical order of field name rather than field
     * order. Swapped arguments, such as store_id and store_name, still compile and only show up as
     * wrong text at runtime.
     */
    public NearByStoreBean(String address, String is_favorite, String lat, String lng, String logo, String memo,
                           String rank_base, String region_name, String shop_time, String store_id,
                           String store_name, String tel) {
        this.address = address;
        this.is_favorite = is_favorite;
        this.lat = lat;
        this.lng = lng;
        this.logo = logo;
        this.memo = memo;
        this.rank_base = rank_base;
        this.region_name = region_name;
        this.shop_time = shop_time;
        this.store_id = store_id;
        this.store_name = store_name;
        this.tel = tel;
    }

    public void setStore_id(String store_id) {
        this.store_id = store_id;
    }

    public void setStore_name(String store_name) {
        this.store_name = store_name;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public void setRegion_name(String region_name) {
        this.region_name = region_name;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setShop_time(String shop_time) {
        this.shop_time = shop_time;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public void setRank_base(String rank_base) {
        this.rank_base = rank_base;
    }

    public void setIs_favorite(String is_favorite) {
        this.is_favorite = is_favorite;
    }

    public String getStore_id() {
        return store_id;
    }

    public String getStore_name() {
        return store_name;
    }

    public String getLogo() {
        return logo;
    }

    public String getRegion_name() {
        return region_name;
    }

    public String getAddress() {
        return address;
    }

    public String getShop_time() {
        return shop_time;
    }

    public String getMemo() {
        return memo;
    }

    public String getTel() {
        return tel;
    }

    public String getLng() {
        return lng;
    }

    public String getLat() {
        return lat;
    }

    public String getRank_base() {
        return rank_base;
    }

    public String getIs_favorite() {
        return is_favorite;
    }
}
