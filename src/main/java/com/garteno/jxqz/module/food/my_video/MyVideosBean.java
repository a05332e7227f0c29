/*
 * Holds one of the user's video records, with every value, counts and status included, kept as a
 * String. MyFoodVideosAdapter reads the dish, store, reason, cover image, status and remark fields
 * to fill a list row. The getters and setters keep the snake_case field names as they are.
 */
package com.garteno.jxqz.module.food.my_video;

public class MyVideosBean {
    private String id;
    private String good_name;
    private String video_pic;
    private String video_address;
    private String store_id;
    private String recommend_reason;
    /**
     * Held as text, so any arithmetic on it needs parsing first.
     */
    private String like_count;
    private String store_name;
    private String is_verify;//0审核中1已通过2不通过
    private String store_address;
    private String remark;//备注

    /**
     * MyFoodVideosAdapter shows this as the refusal reason, only when is_verify is "2".
     */
    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getGood_name() {
        return good_name;
    }

    public void setGood_name(String good_name) {
        this.good_name = good_name;
    }

    public String getVideo_pic() {
        return video_pic;
    }

    public void setVideo_pic(String video_pic) {
        this.video_pic = video_pic;
    }

    public String getVideo_address() {
        return video_address;
    }

    public void setVideo_address(String video_address) {
        this.video_address = video_address;
    }

    public String getStore_id() {
        return store_id;
    }

    public void setStore_id(String store_id) {
        this.store_id = store_id;
    }

    public String getRecommend_reason() {
        return recommend_reason;
    }

    public void setRecommend_reason(String recommend_reason) {
        this.recommend_reason = recommend_reason;
    }

    public String getLike_count() {
        return like_count;
    }

    public void setLike_count(String like_count) {
        this.like_count = like_count;
    }

    public String getStore_name() {
        return store_name;
    }

    public void setStore_name(String store_name) {
        this.store_name = store_name;
    }

    /**
     * Compared as the string "2" in MyFoodVideosAdapter, so the status must arrive as the text
     * code, not as a number.
     */
    public String getIs_verify() {
        return is_verify;
    }

    public void setIs_verify(String is_verify) {
        this.is_verify = is_verify;
    }

    public String getStore_address() {
        return store_address;
    }

    public void setStore_address(String store_address) {
        this.store_address = store_address;
    }
}
