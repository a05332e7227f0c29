/*
 * Holds one order's detail response as a tree: top-level order fields, an optional coupon, the
 * store, the receiver and a list of line items. Every value, including amounts, counts and times,
 * is kept as a String, so a screen must parse numbers itself and treat a missing key as null. Only
 * ItemsBean can change after parsing: its public isCheck flag and its two setters let a screen
 * mark rows and rewrite counts in place.
 */
package com.garteno.jxqz.activity.yjbl.bean;

import java.util.List;

public class OrderdetailBean {

    private String order_no;
    private String order_status;
    private String ctime;
    private String pay_time;
    private String pay_type;
    private String rec_type;
    private String rec_code;
    private String pickup_stime;
    private String pickup_etime;
    private String refund_apply_or;
    private String refund_apply_num;
    /**
     * Amounts here and in the nested types are text, not numbers; parse them, and allow for null
     * or a non-numeric value, before adding freight or taking off a coupon.
     */
    private String real_amount;
    private String freight_amount;
    private String coupon_or;
    /**
     * The three nested objects are separate references that stay null when the response lacks
     * them, so check each one before reading its getters.
     */
    private CouponInfoBean couponInfo;
    private StoreInfoBean storeInfo;
    private RevInfoBean revInfo;
    private List<ItemsBean> items;

    public String getOrder_no() {
        return order_no;
    }

    public String getOrder_status() {
        return order_status;
    }

    public String getCtime() {
        return ctime;
    }

    public String getPay_time() {
        return pay_time;
    }

    public String getPay_type() {
        return pay_type;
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

    public String getReal_amount() {
        return real_amount;
    }

    public String getFreight_amount() {
        return freight_amount;
    }

    public String getCoupon_or() {
        return coupon_or;
    }

    public CouponInfoBean getCouponInfo() {
        return couponInfo;
    }

    public StoreInfoBean getStoreInfo() {
        return storeInfo;
    }

    public RevInfoBean getRevInfo() {
        return revInfo;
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

    public static class StoreInfoBean {

        private String store_name;
        private String address;
        private String tel;

        public String getStore_name() {
            return store_name;
        }

        public String getAddress() {
            return address;
        }

        public String getTel() {
            return tel;
        }
    }

    public static class RevInfoBean {

        private String recv_name;
        private String recv_area;
        private String recv_addr;
        private String recv_phone;

        public String getRecv_name() {
            return recv_name;
        }

        public String getRecv_area() {
            return recv_area;
        }

        public String getRecv_addr() {
            return recv_addr;
        }

        public String getRecv_phone() {
            return recv_phone;
        }
    }

    /**
     * One line of the order and the only mutable type in this file: the flag and two setters let a
     * screen change a row after parsing, and because the list is returned as is, that change is
     * seen by every later reader of getItems.
     */
    public static class ItemsBean {

        /**
         * Public and set by no method shown here, it defaults to false unless the response carries
         * a matching key; a screen can toggle it directly to mark rows.
         */
        public boolean isCheck;
        private String goods_id;
        private String goods_name;
        private String goods_img;
        private String goods_price;
        private String market_price;
        private String goods_num;
        private String ref_num;
        private String ref_max_num;

        public String getGoods_id() {
            return goods_id;
        }

        public String getGoods_name() {
            return goods_name;
        }

        public String getGoods_img() {
            return goods_img;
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

        /**
         * Stores the new count text as given with no range check, so any limit against ref_num or
         * ref_max_num is left to the caller.
         */
        public void setGoods_num(String goods_num) {
            this.goods_num = goods_num;
        }

        public String getRef_num() {
            return ref_num;
        }

        public String getRef_max_num() {
            return ref_max_num;
        }

        /**
         * Overwrites the maximum as text; count and maximum are both strings, so compare them
         * numerically only after parsing both.
         */
        public void setRef_max_num(String ref_max_num) {
            this.ref_max_num = ref_max_num;
        }
    }
}
