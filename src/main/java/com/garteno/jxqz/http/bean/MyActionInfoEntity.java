/*
 * Holds one record as plain text fields: ids, title, type, image, price, count, location, timing
 * and a deletion marker. Data goes in only through the setters and comes out through the matching
 * getters. Nothing is validated or converted in between, so any parsing of the price, the count or
 * the time strings is left to the caller.
 */
package com.garteno.jxqz.http.bean;

/**
 * Every field starts as null, and each getter returns exactly what its setter last stored. A
 * record filled from partial data therefore gives null for the missing fields, not an empty
 * string.
 */
public class MyActionInfoEntity {

    /**
     * is_del is a String, not a boolean, so callers compare its text, and null means it was never
     * set.
     */
    private String is_del;

    private String image_default;

    private String price;

    private String ctime;

    private String type;

    private String title;

    private String region_name;

    private String count;

    private String address;

    /**
     * The three time fields are separate strings with no ordering check, so nothing here keeps
     * begin_time before stop_time or end_time.
     */
    private String stop_time;
    private String end_time;
    private String begin_time;
    private String content_id;

    private String store_id;
    private String store_name;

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
}
