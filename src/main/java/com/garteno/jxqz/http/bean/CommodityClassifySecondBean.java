/*
 * One store entry with its contact data, a goods list and a coupon list. show_more and the
 * coupons' recv_status are the only fields with setters, so they are the ones a caller can change
 * after loading.
 */
package com.garteno.jxqz.http.bean;

import java.util.List;

public class CommodityClassifySecondBean {

    private String store_id;
    private String store_name;
    private String logo;
    /**
     * distance is text as received, so sorting stores by it needs parsing first.
     */
    private String distance;
    private String phone;
    private String content_id;
    private boolean show_more;
    private List<GoodsListBean> goodsList;
    private List<CouponsBean> coupons;

    public String getStore_id() {
        return store_id;
    }

    public String getStore_name() {
        return store_name;
    }

    public String getLogo() {
        return logo;
    }

    public String getDistance() {
        return distance;
    }

    public String getPhone() {
        return phone;
    }

    public String getContent_id() {
        return content_id;
    }

    public boolean isShow_more() {
        return show_more;
    }

    public void setShow_more(boolean show_more) {
        this.show_more = show_more;
    }

    public List<GoodsListBean> getGoodsList() {
        return goodsList;
    }

    public List<CouponsBean> getCoupons() {
        return coupons;
    }

    /**
     * Inside this class, this nested type shadows the top-level CouponsBean of the same package;
     * it holds a coupon id, money, minnum and an int recv_status.
     */
    public static class CouponsBean {

        private String coupon_id;
        private String money;
        private String minnum;
        /**
         * Being an int, recv_status reads 0 until set, while the other coupon fields stay null.
         */
        private int recv_status;

        public String getCoupon_id() {
            return coupon_id;
        }

        public String getMoney() {
            return money;
        }

        public String getMinnum() {
            return minnum;
        }

        public int getRecv_status() {
            return recv_status;
        }

        public void setRecv_status(int recv_status) {
            this.recv_status = recv_status;
        }
    }
}
