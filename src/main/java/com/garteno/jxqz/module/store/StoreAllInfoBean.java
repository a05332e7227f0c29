/*
 * Describes a store home page. The outer class has no members; DataBean carries the store details,
 * and for food stores a nested FoodstoreInfoBean adds a recommendation, a star level and a list of
 * food items typed by the eat-food module's bean. Each nested type here implements Serializable,
 * so a DataBean can be put into an Intent or Bundle, which requires every object it reaches to be
 * serializable as well.
 */
package com.garteno.jxqz.module.store;

import com.garteno.jxqz.module.food.eat_food.EatFoodBean;

import java.io.Serializable;
import java.util.List;

/**
 * 店铺主页信息。
 */
public class StoreAllInfoBean {

    /**
     * 店铺信息：is_foodstore 为 "1" 表示美食店；is_favorite 为 "0" 表示未收藏；lat/lng 为经纬度文本；rank_base 为评分。
     */
    public static class DataBean implements Serializable {

        private String store_name;
        private String logo;
        private String tel;
        private String region_name;
        private String address;
        /**
         * Latitude and longitude are kept as text, so map or distance code must parse them and
         * handle a missing value itself.
         */
        private String lat;
        private String lng;
        /**
         * Opening hours are a single text value and are not parsed here.
         */
        private String shop_time;
        /**
         * The only float field; an unset rating reads as 0.0.
         */
        private float rank_base;
        /**
         * A string flag, so checks must compare text such as "0" rather than test a boolean; a
         * null value matches no flag text at all.
         */
        private String is_favorite;
        /**
         * The count is kept as text, so updating it after a favourite toggle requires parsing it
         * and formatting it again.
         */
        private String favorite_count;
        private String is_foodstore;
        private String business_image;
        private String food_certificate;
        /**
         * Stays null until set. Nothing here ties it to is_foodstore, so readers should check
         * both.
         */
        private FoodstoreInfoBean foodstore_info;

        public String getStore_name() {
            return store_name;
        }

        public void setStore_name(String store_name) {
            this.store_name = store_name;
        }

        public String getLogo() {
            return logo;
        }

        public void setLogo(String logo) {
            this.logo = logo;
        }

        public String getTel() {
            return tel;
        }

        public void setTel(String tel) {
            this.tel = tel;
        }

        public String getRegion_name() {
            return region_name;
        }

        public void setRegion_name(String region_name) {
            this.region_name = region_name;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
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

        public String getShop_time() {
            return shop_time;
        }

        public void setShop_time(String shop_time) {
            this.shop_time = shop_time;
        }

        public float getRank_base() {
            return rank_base;
        }

        public void setRank_base(float rank_base) {
            this.rank_base = rank_base;
        }

        public String getIs_favorite() {
            return is_favorite;
        }

        public void setIs_favorite(String is_favorite) {
            this.is_favorite = is_favorite;
        }

        public String getFavorite_count() {
            return favorite_count;
        }

        public void setFavorite_count(String favorite_count) {
            this.favorite_count = favorite_count;
        }

        public String getIs_foodstore() {
            return is_foodstore;
        }

        public void setIs_foodstore(String is_foodstore) {
            this.is_foodstore = is_foodstore;
        }

        public String getBusiness_image() {
            return business_image;
        }

        public void setBusiness_image(String business_image) {
            this.business_image = business_image;
        }

        public String getFood_certificate() {
            return food_certificate;
        }

        public void setFood_certificate(String food_certificate) {
            this.food_certificate = food_certificate;
        }

        public FoodstoreInfoBean getFoodstore_info() {
            return foodstore_info;
        }

        public void setFoodstore_info(FoodstoreInfoBean foodstore_info) {
            this.foodstore_info = foodstore_info;
        }

        /**
         * 美食店的附加信息：店铺推荐语、星级和菜品视频。
         */
        public static class FoodstoreInfoBean implements Serializable {

            private StoreInfoBean store_info;
            /**
             * Reuses the eat-food module's item type, so the shape of this list follows that
             * class.
             */
            private List<EatFoodBean.DataBean> goods_info;

            public StoreInfoBean getStore_info() {
                return store_info;
            }

            public void setStore_info(StoreInfoBean store_info) {
                this.store_info = store_info;
            }

            public List<EatFoodBean.DataBean> getGoods_info() {
                return goods_info;
            }

            public void setGoods_info(List<EatFoodBean.DataBean> goods_info) {
                this.goods_info = goods_info;
            }

            /**
             * store_star 为 "1" 到 "3"。
             */
            public static class StoreInfoBean implements Serializable {

                private String recommend_reason;
                /**
                 * The star level is text, so a caller turning it into a count or rating must parse
                 * it; values outside the documented range are not rejected here.
                 */
                private String store_star;

                public String getRecommend_reason() {
                    return recommend_reason;
                }

                public void setRecommend_reason(String recommend_reason) {
                    this.recommend_reason = recommend_reason;
                }

                public String getStore_star() {
                    return store_star;
                }

                public void setStore_star(String store_star) {
                    this.store_star = store_star;
                }
            }
        }
    }
}
