/*
 * Holds the order-confirmation summary: total count and amount as text, one coupon object with a
 * type and a full_amount/reduce_amount pair, and the goods list with name, count and price per
 * row.
 */
package com.garteno.jxqz.activity.yjbl.bean;

import java.util.List;

public class YJBLConfirmOrderBean {

    /**
     * Totals arrive as ready text; nothing here sums goods_data, so they are not checked against
     * the rows.
     */
    private String total_num;
    private String total_amount;
    /**
     * A single coupon object, null when the response has none.
     */
    private CouponDataBean coupon_data;
    private List<GoodsDataBean> goods_data;

    public String getTotal_num() {
        return total_num;
    }

    public String getTotal_amount() {
        return total_amount;
    }

    public CouponDataBean getCoupon_data() {
        return coupon_data;
    }

    public List<GoodsDataBean> getGoods_data() {
        return goods_data;
    }

    public static class CouponDataBean {

        private String coupon_type;
        private String full_amount;
        private String reduce_amount;

        public String getCoupon_type() {
            return coupon_type;
        }

        public String getFull_amount() {
            return full_amount;
        }

        public String getReduce_amount() {
            return reduce_amount;
        }
    }

    public static class GoodsDataBean {

        private String goods_name;
        private String goods_num;
        private String goods_price;

        public String getGoods_name() {
            return goods_name;
        }

        public String getGoods_num() {
            return goods_num;
        }

        public String getGoods_price() {
            return goods_price;
        }
    }
}
