/*
 * Holds one store's detail record: id, name, logo, address, memo, phone, coordinates, a favorite
 * flag and count, a category id, and a list of AListData entries. Every field is a String except
 * the list, and each field has a getter and a setter.
 */
package com.garteno.jxqz.http.bean;

import com.garteno.jxqz.data.AListData;

import java.util.List;

public class CommunityDetailsBean {
    private String store_id;

    public String getBbs_category_id() {
        return bbs_category_id;
    }

    public void setBbs_category_id(String bbs_category_id) {
        this.bbs_category_id = bbs_category_id;
    }

    public String getFavorite_count() {
        return favorite_count;
    }

    public void setFavorite_count(String favorite_count) {
        this.favorite_count = favorite_count;
    }

    private String bbs_category_id;

    /**
     * Returns the same list reference given to setaList, so edits made through it change this
     * bean. It is null until set.
     */
    public List<AListData> getaList() {
        return aList;
    }

    public void setaList(List<AListData> aList) {
        this.aList = aList;
    }

    private List<AListData> aList;
    private String favorite_count;
    private String store_name;
    private String logo;
    private String address;
    private String memo;
    private String tel;
    /**
     * lng and lat are Strings, so map or distance code must parse them. For example,
     * Double.parseDouble("30.5") gives 30.5, and a null value throws.
     */
    private String lng;
    private String lat;
    /**
     * is_favorite and favorite_count are independent; setting one never updates the other, so a
     * caller toggling the flag must adjust the count itself.
     */
    private String is_favorite;

    public void setStore_id(String store_id) {
        this.store_id = store_id;
    }

    public void setStore_name(String store_name) {
        this.store_name = store_name;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public void setAddress(String address) {
        this.address = address;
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

    public String getAddress() {
        return address;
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

    public String getIs_favorite() {
        return is_favorite;
    }
}
