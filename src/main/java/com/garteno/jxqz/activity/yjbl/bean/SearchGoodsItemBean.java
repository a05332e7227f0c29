/*
 * Holds a goods search result: each goods row keeps id, name, cover image, selling and market
 * prices and sales volume as text, plus its own coupon list. Each coupon row carries a
 * coupon_type, a store name, a category name and a full_amount/reduce_amount pair.
 */
package com.garteno.jxqz.activity.yjbl.bean;

import java.util.List;

public class SearchGoodsItemBean {

    private List<GoodsBean> goods;

    public List<GoodsBean> getGoods() {
        return goods;
    }

    public static class GoodsBean {

        private String goods_id;
        private String goods_name;
        private String cover_img;
        /**
         * Prices are text; compare selling_price with market_price only after parsing both to
         * numbers.
         */
        private String selling_price;
        private String market_price;
        private String sales_volume;
        /**
         * Each goods row has its own coupon list; it is null when that row's data lacks the key,
         * so check before iterating.
         */
        private List<CouponsBean> coupons;

        public String getGoods_id() {
            return goods_id;
        }

        public String getGoods_name() {
            return goods_name;
        }

        public String getCover_img() {
            return cover_img;
        }

        public String getSelling_price() {
            return selling_price;
        }

        public String getMarket_price() {
            return market_price;
        }

        public String getSales_volume() {
            return sales_volume;
        }

        public List<CouponsBean> getCoupons() {
            return coupons;
        }

        public static class CouponsBean {

            private String coupon_type;
            private String store_name;
            private String category_name;
            private String full_amount;
            private String reduce_amount;

            public String getCoupon_type() {
                return coupon_type;
            }

            public String getStore_name() {
                return store_name;
            }

            public String getCategory_name() {
                return category_name;
            }

            public String getFull_amount() {
                return full_amount;
            }

            public String getReduce_amount() {
                return reduce_amount;
            }
        }
    }
}
