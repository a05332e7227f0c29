/*
 * Holds the coupon choices for an order: an explanation text, two counts as text, and two lists of
 * the same row type, one for usable and one for unable coupons. Each row carries uc_id, name,
 * type, title, a full_amount/reduce_amount pair and s_time/e_time as text.
 */
package com.garteno.jxqz.activity.yjbl.bean;

import java.util.List;

public class SelectCouponBean {

    private String coupon_explain;
    private String usable_num;
    private String unable_num;
    /**
     * Both lists use UnableBean as element type, so a usable coupon is also read as an UnableBean;
     * the two counts are separate fields and nothing here ties them to the list sizes.
     */
    private List<UnableBean> usable;
    private List<UnableBean> unable;

    public String getCoupon_explain() {
        return coupon_explain;
    }

    public String getUsable_num() {
        return usable_num;
    }

    public String getUnable_num() {
        return unable_num;
    }

    public List<UnableBean> getUsable() {
        return usable;
    }

    public List<UnableBean> getUnable() {
        return unable;
    }

    public static class UnableBean {

        private String uc_id;
        private String coupon_name;
        private String coupon_type;
        private String title;
        private String full_amount;
        private String reduce_amount;
        private String s_time;
        private String e_time;

        public String getUc_id() {
            return uc_id;
        }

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
