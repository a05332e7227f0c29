/*
 * Response wrapper whose data is a list of coupons; each DataBean carries an id, title, memo,
 * money, remaining count, begin and end times and a receive status, all as text.
 */
package com.garteno.jxqz.http.bean;

import java.util.List;

public class CouponsBean {

    /**
     * status is an int and reads 0 until set, while msg and data stay null.
     */
    private int status;
    private String msg;
    private List<DataBean> data;

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String coupon_id;
        private String title;
        private String memo;
        private String money;
        private String residual_count;
        private String begin_time;
        private String end_time;
        /**
         * Unlike recv_status in CommodityClassifySecondBean.CouponsBean, this status is text, so
         * compare it as a string.
         */
        private String receive_status;

        public String getCoupon_id() {
            return coupon_id;
        }

        public String getTitle() {
            return title;
        }

        public String getMemo() {
            return memo;
        }

        public String getMoney() {
            return money;
        }

        public String getResidual_count() {
            return residual_count;
        }

        public String getBegin_time() {
            return begin_time;
        }

        public String getEnd_time() {
            return end_time;
        }

        public String getReceive_status() {
            return receive_status;
        }
    }
}
