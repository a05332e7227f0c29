/*
 * Wraps a list of coupons, each with name, type, title, two amounts and s_time and e_time, all as
 * strings with no setters.
 */
package com.garteno.jxqz.activity.yjbl.bean;

import java.util.List;

public class MyCouponsBean {

    private List<CouponsBean> coupons;

    public List<CouponsBean> getCoupons() {
        return coupons;
    }

    /**
     * Separate from FgHomeBean.CouponsBean and GoodsBean's coupons: it has coupon_name but no
     * coupon_id or receive_status, so it cannot be matched to those by id.
     */
    public static class CouponsBean {

        private String coupon_name;
        private String coupon_type;
        private String title;
        private String full_amount;
        private String reduce_amount;
        private String s_time;
        private String e_time;

        public String getCoupon_name() {
            return coupon_name;
        }

        public String getCoupon_type() {
            return coupon_type;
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

        public String getS_time() {
            return s_time;
        }

        public String getE_time() {
            return e_time;
        }
    }
}
