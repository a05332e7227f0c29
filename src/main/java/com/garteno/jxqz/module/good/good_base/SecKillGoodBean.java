/*
 * Carries the detail response for a seckill product. The outer object wraps one DataBean holding
 * the product's text fields and its activity times as int seconds. It also holds nested beans for
 * the store, coupons and comment summary, and reuses the commodity information type for
 * attributes. Accessors read and write fields directly without parsing or checks, so the caller
 * converts flags, amounts and limits. Lists and nested beans are held by reference, and each one
 * stays null until set.
 */
package com.garteno.jxqz.module.good.good_base;

import com.garteno.jxqz.http.bean.InformationParticularsAllCommentInformationBean;
import com.garteno.jxqz.http.response.CommodityInformationResponse;

import java.util.List;

/**
 * 秒杀商品详情的返回。
 */
public class SecKillGoodBean {

    /**
     * Null until setData is called, so every read of the seckill details starts with a null check
     * on getData().
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * 秒杀商品详情。time_s/time_e/time_curt 为活动开始、结束和服务器当前的秒级时间戳；reduce_or 为 "0" 表示没有融信立减；limitbuy_or_actv/limitbuy_or_rule 为 "1" 表示本次活动/单场限购。
     */
    public static class DataBean {

        private String id;
        private String content_id;
        private String vgoods_id;
        private String vgoods_name;
        private String vgoods_desc;
        private String vgoods_coverimg;
        /**
         * A list of plain image strings, not beans like the attachment list in GoodDetailBean. It
         * is null until set.
         */
        private List<String> vgoods_groupimg;
        private String image_default;
        /**
         * Three separate text amounts that nothing here links together. A difference such as
         * price_market "59.00" minus price_sale "39.00" = 20.00 has to be computed after parsing.
         */
        private String price;
        private String price_sale;
        private String price_market;
        private String sales_volume;
        private String stock;
        private String att_id;
        private String is_favorite;
        private String reduce_or;
        /**
         * Read as a deduction only when reduce_or is not "0". For example, reduce_or "1" with
         * reduce_amount "5.00" on price "39.00" leaves 34.00.
         */
        private String reduce_amount;
        private String limitbuy_or_actv;
        private String limitbuy_or_rule;
        /**
         * Each count pairs with its flag: this one applies when limitbuy_or_actv is "1", and
         * limitbuy_num_rule applies when limitbuy_or_rule is "1". With both set, for example 5 per
         * activity and 2 per session, a buyer reaches 2 first within any one session.
         */
        private String limitbuy_num_actv;
        private String limitbuy_num_rule;
        /**
         * Seconds held as int. With time_s 1000, time_e 4600 and time_curt 2200, the activity has
         * started and 2400 seconds (40 minutes) remain. If time_curt is below time_s, it has not
         * begun. All three are 0 until set.
         */
        private int time_s;
        private int time_e;
        private int time_curt;
        /**
         * Defaults to 0 when never set, like the same field in GoodDetailBean.
         */
        private int video_or;
        /**
         * The same attribute type as GoodDetailBean.DataBean uses, so attribute handling can serve
         * both beans.
         */
        private List<CommodityInformationResponse.DataBean.AttributeBean> attribute;
        private List<CouponBean> coupons;
        /**
         * Has the same fields as GoodDetailBean.DataBean.StoreBean but is a separate class, so
         * code written for one does not accept the other.
         */
        private StoreInfoBean storeInfo;
        /**
         * Groups the review count and recent reviews in one nested object instead of flat fields,
         * and is null until set.
         */
        private CommentInfoBean commentInfo;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getContent_id() {
            return content_id;
        }

        public void setContent_id(String content_id) {
            this.content_id = content_id;
        }

        public String getVgoods_id() {
            return vgoods_id;
        }

        public void setVgoods_id(String vgoods_id) {
            this.vgoods_id = vgoods_id;
        }

        public String getVgoods_name() {
            return vgoods_name;
        }

        public void setVgoods_name(String vgoods_name) {
            this.vgoods_name = vgoods_name;
        }

        public String getVgoods_desc() {
            return vgoods_desc;
        }

        public void setVgoods_desc(String vgoods_desc) {
            this.vgoods_desc = vgoods_desc;
        }

        public String getVgoods_coverimg() {
            return vgoods_coverimg;
        }

        public void setVgoods_coverimg(String vgoods_coverimg) {
            this.vgoods_coverimg = vgoods_coverimg;
        }

        public List<String> getVgoods_groupimg() {
            return vgoods_groupimg;
        }

        public void setVgoods_groupimg(List<String> vgoods_groupimg) {
            this.vgoods_groupimg = vgoods_groupimg;
        }

        public String getImage_default() {
            return image_default;
        }

        public void setImage_default(String image_default) {
            this.image_default = image_default;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getPrice_sale() {
            return price_sale;
        }

        public void setPrice_sale(String price_sale) {
            this.price_sale = price_sale;
        }

        public String getPrice_market() {
            return price_market;
        }

        public void setPrice_market(String price_market) {
            this.price_market = price_market;
        }

        public String getSales_volume() {
            return sales_volume;
        }

        public void setSales_volume(String sales_volume) {
            this.sales_volume = sales_volume;
        }

        public String getStock() {
            return stock;
        }

        public void setStock(String stock) {
            this.stock = stock;
        }

        public String getAtt_id() {
            return att_id;
        }

        public void setAtt_id(String att_id) {
            this.att_id = att_id;
        }

        public String getIs_favorite() {
            return is_favorite;
        }

        public void setIs_favorite(String is_favorite) {
            this.is_favorite = is_favorite;
        }

        public String getReduce_or() {
            return reduce_or;
        }

        public void setReduce_or(String reduce_or) {
            this.reduce_or = reduce_or;
        }

        public String getReduce_amount() {
            return reduce_amount;
        }

        public void setReduce_amount(String reduce_amount) {
            this.reduce_amount = reduce_amount;
        }

        public String getLimitbuy_or_actv() {
            return limitbuy_or_actv;
        }

        public void setLimitbuy_or_actv(String limitbuy_or_actv) {
            this.limitbuy_or_actv = limitbuy_or_actv;
        }

        public String getLimitbuy_or_rule() {
            return limitbuy_or_rule;
        }

        public void setLimitbuy_or_rule(String limitbuy_or_rule) {
            this.limitbuy_or_rule = limitbuy_or_rule;
        }

        public String getLimitbuy_num_actv() {
            return limitbuy_num_actv;
        }

        public void setLimitbuy_num_actv(String limitbuy_num_actv) {
            this.limitbuy_num_actv = limitbuy_num_actv;
        }

        public String getLimitbuy_num_rule() {
            return limitbuy_num_rule;
        }

        public void setLimitbuy_num_rule(String limitbuy_num_rule) {
            this.limitbuy_num_rule = limitbuy_num_rule;
        }

        public int getTime_s() {
            return time_s;
        }

        public void setTime_s(int time_s) {
            this.time_s = time_s;
        }

        public int getTime_e() {
            return time_e;
        }

        public void setTime_e(int time_e) {
            this.time_e = time_e;
        }

        public int getTime_curt() {
            return time_curt;
        }

        public void setTime_curt(int time_curt) {
            this.time_curt = time_curt;
        }

        public int getVideo_or() {
            return video_or;
        }

        public void setVideo_or(int video_or) {
            this.video_or = video_or;
        }

        public List<CommodityInformationResponse.DataBean.AttributeBean> getAttribute() {
            return attribute;
        }

        public void setAttribute(List<CommodityInformationResponse.DataBean.AttributeBean> attribute) {
            this.attribute = attribute;
        }

        public List<CouponBean> getCoupons() {
            return coupons;
        }

        public void setCoupons(List<CouponBean> coupons) {
            this.coupons = coupons;
        }

        public StoreInfoBean getStoreInfo() {
            return storeInfo;
        }

        public void setStoreInfo(StoreInfoBean storeInfo) {
            this.storeInfo = storeInfo;
        }

        /**
         * Returns the nested bean itself, so its count and list are read through it after a null
         * check.
         */
        public CommentInfoBean getCommentInfo() {
            return commentInfo;
        }

        public void setCommentInfo(CommentInfoBean commentInfo) {
            this.commentInfo = commentInfo;
        }

        /**
         * 商品所属店铺，lat/lng 为经纬度文本。
         */
        public static class StoreInfoBean {

            private String store_id;
            private String store_name;
            private String region_name;
            private String address;
            private String tel;
            private String photo360;
            /**
             * Coordinates are text, so they need parsing first. For example, lat "30.5" becomes
             * the double 30.5.
             */
            private String lat;
            private String lng;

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

            public String getTel() {
                return tel;
            }

            public void setTel(String tel) {
                this.tel = tel;
            }

            public String getPhoto360() {
                return photo360;
            }

            public void setPhoto360(String photo360) {
                this.photo360 = photo360;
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
        }

        /**
         * 可领的代金券：满 minnum 减 money；recv_status 为 0 表示未领取。
         */
        public static class CouponBean {

            private String coupon_id;
            /**
             * Both values are text. With minnum "100" and money "10", an order of 120 qualifies
             * and costs 110, while an order of 99 does not.
             */
            private String minnum;
            private String money;
            /**
             * An int, so an unset status is 0, which reads as not received.
             */
            private int recv_status;

            public String getCoupon_id() {
                return coupon_id;
            }

            public void setCoupon_id(String coupon_id) {
                this.coupon_id = coupon_id;
            }

            public String getMinnum() {
                return minnum;
            }

            public void setMinnum(String minnum) {
                this.minnum = minnum;
            }

            public String getMoney() {
                return money;
            }

            public void setMoney(String money) {
                this.money = money;
            }

            public int getRecv_status() {
                return recv_status;
            }

            public void setRecv_status(int recv_status) {
                this.recv_status = recv_status;
            }
        }

        /**
         * 商品评价概况：评价数和最近的评价。
         */
        public static class CommentInfoBean {

            /**
             * A text count not tied to the list size. For example, num "35" alongside a list of 3
             * entries is consistent with this bean.
             */
            private String num;
            /**
             * Elements use the comment type from the http bean package, not the nested ListBean,
             * which declares no fields.
             */
            private List<InformationParticularsAllCommentInformationBean> list;

            public String getNum() {
                return num;
            }

            public void setNum(String num) {
                this.num = num;
            }

            public List<InformationParticularsAllCommentInformationBean> getList() {
                return list;
            }

            public void setList(List<InformationParticularsAllCommentInformationBean> list) {
                this.list = list;
            }

            /**
             * 评价列表中的一条；列表的元素按评价详情页的评价类型解析。
             */
            public static class ListBean {

            }
        }
    }
}
