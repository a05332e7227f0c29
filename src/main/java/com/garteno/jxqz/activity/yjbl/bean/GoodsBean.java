/*
 * Describes one goods item in two parts: GoodsDetailBean carries names, text, prices, stock,
 * limitbuy fields, images and coupons, while DeliveryFeeBean carries the fee fields. Both are
 * reached only through the top-level getters, and no setter or constructor exists, so every field
 * stays null until written from outside. Numeric-looking values such as prices, stock and
 * limitbuy_num are strings and need parsing before arithmetic.
 */
package com.garteno.jxqz.activity.yjbl.bean;

import java.util.List;

public class GoodsBean {

    private GoodsDetailBean goods_detail;
    private DeliveryFeeBean delivery_fee;

    public GoodsDetailBean getGoods_detail() {
        return goods_detail;
    }

    public DeliveryFeeBean getDelivery_fee() {
        return delivery_fee;
    }

    public static class GoodsDetailBean {

        private String goods_name;
        private String goods_memo;
        private String goods_desc;
        private String goods_spec;
        private String is_spec;
        private String market_price;
        private String selling_price;
        private String spec_price;
        private String stock;
        private String sales_volume;
        private String limitbuy_or;
        private String limitbuy_num;
        /**
         * goods_imgs holds plain strings, and the getter returns the stored list itself, so edits
         * through it change this object.
         */
        private List<String> goods_imgs;
        private CouponAdvertBean coupon_advert;
        private List<CouponsBean> coupons;

        public String getGoods_name() {
            return goods_name;
        }

        public String getGoods_memo() {
            return goods_memo;
        }

        public String getGoods_desc() {
            return goods_desc;
        }

        public String getGoods_spec() {
            return goods_spec;
        }

        public String getIs_spec() {
            return is_spec;
        }

        public String getMarket_price() {
            return market_price;
        }

        public String getSelling_price() {
            return selling_price;
        }

        public String getSpec_price() {
            return spec_price;
        }

        public String getStock() {
            return stock;
        }

        public String getSales_volume() {
            return sales_volume;
        }

        public String getLimitbuy_or() {
            return limitbuy_or;
        }

        public String getLimitbuy_num() {
            return limitbuy_num;
        }

        public List<String> getGoods_imgs() {
            return goods_imgs;
        }

        public CouponAdvertBean getCoupon_advert() {
            return coupon_advert;
        }

        public List<CouponsBean> getCoupons() {
            return coupons;
        }

        /**
         * Same single field as FgHomeBean.CouponAdvertBean, but the two are unrelated types and
         * cannot be assigned to each other.
         */
        public static class CouponAdvertBean {

            private String file_path;

            public String getFile_path() {
                return file_path;
            }
        }

        /**
         * Narrower than FgHomeBean.CouponsBean: it has no coupon_type or s_time, so only e_time is
         * available for a coupon attached to a goods item.
         */
        public static class CouponsBean {

            private String coupon_id;
            private String title;
            private String full_amount;
            private String reduce_amount;
            private String e_time;
            private String receive_status;

            public String getCoupon_id() {
                return coupon_id;
            }

            public String getTitle() {
                return title;
            }

            public String getFull_amount() {
                return full_amount;
            }

            public String getReduce_amount() {
                return reduce_amount;
            }

            public String getE_time() {
                return e_time;
            }

            public String getReceive_status() {
                return receive_status;
            }
        }
    }

    public static class DeliveryFeeBean {

        /**
         * fee and full_amount are strings, so any numeric comparison needs parsing first, because
         * string order puts "100" before "20".
         */
        private String r_type;
        private String fee;
        private String full_amount;

        public String getR_type() {
            return r_type;
        }

        public String getFee() {
            return fee;
        }

        public String getFull_amount() {
            return full_amount;
        }
    }
}
