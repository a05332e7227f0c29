/*
 * Holds a list of orders, each carrying store fields, a status, pickup values, refund and coupon
 * fields, totals and item lines. The outer getter returns the stored list, and each order returns
 * its items and couponInfo as stored. Apart from diff_time, every value is a string or a nested
 * object, so numbers arrive unparsed and absent values read as null.
 */
package com.garteno.jxqz.activity.yjbl.bean;

import java.util.List;

public class OrderBean {

    private List<OrdersBean> orders;

    public List<OrdersBean> getOrders() {
        return orders;
    }

    public static class OrdersBean {

        private String order_no;
        private String store_id;
        private String store_name;
        private String order_status;
        /**
         * The only primitive field: it reads 0 when never set, so a missing value cannot be told
         * apart from zero.
         */
        private long diff_time;
        private String rec_type;
        private String rec_code;
        /**
         * pickup_stime and pickup_etime are kept as given strings; no ordering or format between
         * them is checked here.
         */
        private String pickup_stime;
        private String pickup_etime;
        private String refund_apply_or;
        private String refund_apply_num;
        /**
         * coupon_or and couponInfo are independent fields; nothing here ensures couponInfo is
         * non-null when coupon_or is set, so check couponInfo before calling its getters.
         */
        private String coupon_or;
        private CouponInfoBean couponInfo;
        private String total_num;
        private String ctime;
        private String real_amount;
        private String freight_amount;
        private List<ItemsBean> items;

        public String getOrder_no() {
            return order_no;
        }

        public String getStore_id() {
            return store_id;
        }

        public String getStore_name() {
            return store_name;
        }

        public String getOrder_status() {
            return order_status;
        }

        public long getDiff_time() {
            return diff_time;
        }

        public String getRec_type() {
            return rec_type;
        }

        public String getRec_code() {
            return rec_code;
        }

        public String getPickup_stime() {
            return pickup_stime;
        }

        public String getPickup_etime() {
            return pickup_etime;
        }

        public String getRefund_apply_or() {
            return refund_apply_or;
        }

        public String getRefund_apply_num() {
            return refund_apply_num;
        }

        public String getCoupon_or() {
            return coupon_or;
        }

        public CouponInfoBean getCouponInfo() {
            return couponInfo;
        }

        public String getTotal_num() {
            return total_num;
        }

        public String getCtime() {
            return ctime;
        }

        public String getReal_amount() {
            return real_amount;
        }

        public String getFreight_amount() {
            return freight_amount;
        }

        public List<ItemsBean> getItems() {
            return items;
        }

        public static class CouponInfoBean {

            private String full_amount;
            private String reduce_amount;

            public String getFull_amount() {
                return full_amount;
            }

            public String getReduce_amount() {
                return reduce_amount;
            }
        }

        /**
         * goods_price and market_price are strings, so computing their gap needs parsing both,
         * e.g. "15.00" minus "12.50" gives 2.50.
         */
        public static class ItemsBean {

            private String goods_name;
            private String goods_price;
            private String market_price;
            private String goods_num;
            private String goods_img;

            public String getGoods_name() {
                return goods_name;
            }

            public String getGoods_price() {
                return goods_price;
            }

            public String getMarket_price() {
                return market_price;
            }

            public String getGoods_num() {
                return goods_num;
            }

            public String getGoods_img() {
                return goods_img;
            }
        }
    }
}
