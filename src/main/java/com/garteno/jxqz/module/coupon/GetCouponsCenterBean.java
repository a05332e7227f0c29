/*
 * Holds the coupons listed under one category, each a flat set of string fields with getters and
 * setters. Every flag and number, including type, is_seckill, get_or, money, minnum and
 * residual_count, is a string. Flags are tested by string equality against codes such as "1", and
 * any value needed for arithmetic must be parsed by the reader. Nothing here converts or checks a
 * value.
 */
package com.garteno.jxqz.module.coupon;

import java.util.List;

/**
 * 领券中心某分类下的券。get_or 为 "1" 表示已领取；type 为 "1" 平台券、"2" 店铺券；is_seckill 为 "1" 表示秒杀可用。
 */
public class GetCouponsCenterBean {

    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public static class ListBean {

        private String coupon_id;
        private String type;
        private String store_id;
        private String store_name;
        private String image_default;
        /**
         * Amounts must be compared as numbers: as strings, "10" sorts before "9".
         */
        private String money;
        private String minnum;
        /**
         * A plain string; no date parsing happens here.
         */
        private String eff_time;
        /**
         * A string count; parse it before comparing with zero.
         */
        private String residual_count;
        private String is_seckill;
        /**
         * Nothing in this class changes it. A page that shows a coupon as claimed without
         * reloading has to set it itself.
         */
        private String get_or;

        public String getCoupon_id() {
            return coupon_id;
        }

        public void setCoupon_id(String coupon_id) {
            this.coupon_id = coupon_id;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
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

        public String getImage_default() {
            return image_default;
        }

        public void setImage_default(String image_default) {
            this.image_default = image_default;
        }

        public String getMoney() {
            return money;
        }

        public void setMoney(String money) {
            this.money = money;
        }

        public String getMinnum() {
            return minnum;
        }

        public void setMinnum(String minnum) {
            this.minnum = minnum;
        }

        public String getEff_time() {
            return eff_time;
        }

        public void setEff_time(String eff_time) {
            this.eff_time = eff_time;
        }

        public String getResidual_count() {
            return residual_count;
        }

        public void setResidual_count(String residual_count) {
            this.residual_count = residual_count;
        }

        public String getIs_seckill() {
            return is_seckill;
        }

        public void setIs_seckill(String is_seckill) {
            this.is_seckill = is_seckill;
        }

        public String getGet_or() {
            return get_or;
        }

        public void setGet_or(String get_or) {
            this.get_or = get_or;
        }
    }
}
