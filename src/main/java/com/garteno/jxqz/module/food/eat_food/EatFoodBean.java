/*
 * Holds a list of food videos. Both the wrapper and each entry are Serializable, so the whole
 * object can be sent as an Intent extra and read back with getSerializableExtra. That also
 * requires the List held in data to be a serializable implementation such as ArrayList. The same
 * DataBean type serves as a store's goods in EatStoreBean. Every value, including counts and
 * flags, is a string, so callers compare with equals and parse numbers themselves.
 */
package com.garteno.jxqz.module.food.eat_food;

import java.io.Serializable;
import java.util.List;

/**
 * 美食视频列表。
 */
public class EatFoodBean implements Serializable {

    /**
     * Null until set; code that hands it straight to an adapter passes that null along unchanged.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * 一个美食视频：菜名、所属店铺（store_id 为 "0" 表示没有店铺）、封面、视频地址、推荐人数和推荐理由；is_recommend 为 "1" 表示当前用户已推荐。
     */
    public static class DataBean implements Serializable {

        private String id;
        private String store_id;
        private String store_name;
        private String good_name;
        private String video_pic;
        private String video_address;
        /**
         * like_count is text, so arithmetic needs a parse first. For example, "12" parsed and
         * increased by one gives 13, which is stored back as "13".
         */
        private String like_count;
        private String recommend_reason;
        /**
         * Compare as "1".equals(is_recommend) so a null value reads as not recommended instead of
         * throwing.
         */
        private String is_recommend;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getStore_id() {
            return store_id;
        }

        public void setStore_id(String store_id) {
            this.store_id = store_id;
        }

        public String getStore_name() {
            return store_name;
        }

        public void setStore_name(String store_name) {
            this.store_name = store_name;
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

        public String getLike_count() {
            return like_count;
        }

        public void setLike_count(String like_count) {
            this.like_count = like_count;
        }

        public String getRecommend_reason() {
            return recommend_reason;
        }

        public void setRecommend_reason(String recommend_reason) {
            this.recommend_reason = recommend_reason;
        }

        public String getIs_recommend() {
            return is_recommend;
        }

        public void setIs_recommend(String is_recommend) {
            this.is_recommend = is_recommend;
        }
    }
}
