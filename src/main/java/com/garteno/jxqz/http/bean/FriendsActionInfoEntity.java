/*
 * Holds one FriendsActionInfoEntity record: content and store ids, title, default image, three
 * time strings, region and address, price, count, creation time, a delete flag, the store name and
 * frendlist, a nested list of FriendsListEntity. Each scalar is a String behind a plain setter and
 * getter. No parsing or validation happens here, so numbers and times must be converted by the
 * caller.
 */
package com.garteno.jxqz.http.bean;

import java.util.List;

public class FriendsActionInfoEntity {
    private String content_id;
    private String type;
    private String store_id;
    private String title;
    private String image_default;
    /**
     * stop_time, begin_time and end_time are raw strings, and this class enforces no ordering
     * between them.
     */
    private String stop_time;
    private String begin_time;
    private String end_time;
    private String region_name;
    private String address;
    /**
     * price and count are text. Turning "12.50" into a number needs parsing with a format check at
     * the point of use.
     */
    private String price;
    private String count;
    private String ctime;
    /**
     * is_del is a string, not a boolean. Its allowed values are not defined here, so callers
     * compare it against the text they expect.
     */
    private String is_del;
    private String store_name;
    /**
     * The field keeps the spelling frendlist, and so do its accessors, setFrendlist and
     * getFrendlist. Renaming only the field would leave the accessor names out of step.
     */
    private List<FriendsListEntity> frendlist;

    public void setContent_id(String content_id) {
        this.content_id = content_id;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setStore_id(String store_id) {
        this.store_id = store_id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setImage_default(String image_default) {
        this.image_default = image_default;
    }

    public void setStop_time(String stop_time) {
        this.stop_time = stop_time;
    }

    public void setBegin_time(String begin_time) {
        this.begin_time = begin_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public void setRegion_name(String region_name) {
        this.region_name = region_name;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public void setCtime(String ctime) {
        this.ctime = ctime;
    }

    public void setIs_del(String is_del) {
        this.is_del = is_del;
    }

    public void setStore_name(String store_name) {
        this.store_name = store_name;
    }

    /**
     * This stores the caller's list reference, so later changes to that list show through
     * getFrendlist.
     */
    public void setFrendlist(List<FriendsListEntity> frendlist) {
        this.frendlist = frendlist;
    }

    public String getContent_id() {
        return content_id;
    }

    public String getType() {
        return type;
    }

    public String getStore_id() {
        return store_id;
    }

    public String getTitle() {
        return title;
    }

    public String getImage_default() {
        return image_default;
    }

    public String getStop_time() {
        return stop_time;
    }

    public String getBegin_time() {
        return begin_time;
    }

    public String getEnd_time() {
        return end_time;
    }

    public String getRegion_name() {
        return region_name;
    }

    public String getAddress() {
        return address;
    }

    public String getPrice() {
        return price;
    }

    public String getCount() {
        return count;
    }

    public String getCtime() {
        return ctime;
    }

    public String getIs_del() {
        return is_del;
    }

    public String getStore_name() {
        return store_name;
    }

    public List<FriendsListEntity> getFrendlist() {
        return frendlist;
    }
}
