/*
 * Holds the coupon-centre list: an explanation text and coupon rows with id, name, type, memo,
 * category and goods ids, an amount pair, start and end times and a receive_status. receive_status
 * is the only field with a setter, so a screen can change one row's status in place without
 * reloading the list.
 */
package com.garteno.jxqz.activity.yjbl.bean;

import java.util.List;

public class YjblCouponsBean {

    private String coupon_explain;
    private List<CouponsBean> coupons;

    public String getCoupon_explain() {
        return coupon_explain;
    }

    public List<CouponsBean> getCoupons() {
        return coupons;
    }

    public static class CouponsBean {

        private String coupon_id;
        private String coupon_name;
        private String coupon_type;
        private String memo;
        private String category_id;
        private String goods_id;
        private String full_amount;
        private String reduce_amount;
        private String s_time;
        private String e_time;
        private String receive_status;

        public String getCoupon_id() {
            return coupon_id;
        }

        public String getCoupon_name() {
            return coupon_name;
        }

        public String getCoupon_type() {
            return coupon_type;
        }

        public String getMemo() {
            return memo;
        }

        public String getCategory_id() {
            return category_id;
        }

        public String getGoods_id() {
            return goods_id;
        }

        public String getFull_amount() {
            return full_amount;
        }

        public String getReduce_amount() {
            return reduce_amount;
        }

        public String getS_time() {
            return s_time;
        }

        public String getE_time() {
            return e_time;
        }

        public String getReceive_status() {
            return receive_status;
        }

        /**
         * Stores the text as given; any later read of this row, such as a redraw, sees the new
         * status.
         */
        public void setReceive_status(String receive_status) {
            this.receive_status = receive_status;
        }
    }
}
