/*
 * Holds one refund record as String fields plus a list of its own RelaDataBean items, all with
 * plain getters and setters. Its fields match RefundBean's, but it has no selection flag, so a
 * record of this type has no checked state. Every value stays null until its setter runs, and the
 * list getter hands back the stored reference. Because the nested item type is its own class,
 * lists from this type and from RefundBean cannot be mixed.
 */
package com.garteno.jxqz.activity.yjbl.bean;

import java.util.List;

public class RefundListBean {

    private String userid;
    private String ref_order_no;
    private String ref_time;
    /**
     * The amount is a String, so any sum over records is the caller's job after parsing.
     */
    private String ref_amount;
    private String ref_reason;
    private String order_no;
    private String order_pay_type;
    private String store_id;
    private String ref_order_id;
    private String ref_type;
    /**
     * A standalone String with no link enforced to the rela_data items.
     */
    private String rela_img;
    /**
     * Text status, so callers compare string values rather than constants.
     */
    private String ref_status;
    private String ctime;
    /**
     * Null until set, and shared by reference through the getter and setter rather than copied.
     */
    private List<RelaDataBean> rela_data;

    public String getRef_order_id() {
        return ref_order_id;
    }

    public void setRef_order_id(String ref_order_id) {
        this.ref_order_id = ref_order_id;
    }

    public String getOrder_no() {
        return order_no;
    }

    public void setOrder_no(String order_no) {
        this.order_no = order_no;
    }

    public String getOrder_pay_type() {
        return order_pay_type;
    }

    public void setOrder_pay_type(String order_pay_type) {
        this.order_pay_type = order_pay_type;
    }

    public String getStore_id() {
        return store_id;
    }

    public void setStore_id(String store_id) {
        this.store_id = store_id;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getRef_order_no() {
        return ref_order_no;
    }

    public void setRef_order_no(String ref_order_no) {
        this.ref_order_no = ref_order_no;
    }

    public String getRef_type() {
        return ref_type;
    }

    public void setRef_type(String ref_type) {
        this.ref_type = ref_type;
    }

    public String getRef_amount() {
        return ref_amount;
    }

    public void setRef_amount(String ref_amount) {
        this.ref_amount = ref_amount;
    }

    public String getRef_reason() {
        return ref_reason;
    }

    public void setRef_reason(String ref_reason) {
        this.ref_reason = ref_reason;
    }

    public String getRela_img() {
        return rela_img;
    }

    public void setRela_img(String rela_img) {
        this.rela_img = rela_img;
    }

    public String getRef_status() {
        return ref_status;
    }

    public void setRef_status(String ref_status) {
        this.ref_status = ref_status;
    }

    public String getRef_time() {
        return ref_time;
    }

    public void setRef_time(String ref_time) {
        this.ref_time = ref_time;
    }

    public String getCtime() {
        return ctime;
    }

    public void setCtime(String ctime) {
        this.ctime = ctime;
    }

    /**
     * Returns the stored list itself, so adding or removing items through it changes this record.
     */
    public List<RelaDataBean> getRela_data() {
        return rela_data;
    }

    public void setRela_data(List<RelaDataBean> rela_data) {
        this.rela_data = rela_data;
    }

    /**
     * Static nested type that can be created on its own. It matches RefundBean.RelaDataBean field
     * for field but is not assignable to it.
     */
    public static class RelaDataBean {

        private String item_status;
        private String goods_id;
        private String goods_sn;
        private String goods_name;
        /**
         * goods_price and goods_num are text, so a line total needs both parsed before
         * multiplying.
         */
        private String goods_price;
        /**
         * Stays null until its setter runs, like every other field here.
         */
        private String goods_img;
        private String goods_num;

        public String getItem_status() {
            return item_status;
        }

        public void setItem_status(String item_status) {
            this.item_status = item_status;
        }

        public String getGoods_id() {
            return goods_id;
        }

        public void setGoods_id(String goods_id) {
            this.goods_id = goods_id;
        }

        public String getGoods_sn() {
            return goods_sn;
        }

        public void setGoods_sn(String goods_sn) {
            this.goods_sn = goods_sn;
        }

        public String getGoods_name() {
            return goods_name;
        }

        public void setGoods_name(String goods_name) {
            this.goods_name = goods_name;
        }

        public String getGoods_price() {
            return goods_price;
        }

        public void setGoods_price(String goods_price) {
            this.goods_price = goods_price;
        }

        public String getGoods_img() {
            return goods_img;
        }

        public void setGoods_img(String goods_img) {
            this.goods_img = goods_img;
        }

        public String getGoods_num() {
            return goods_num;
        }

        public void setGoods_num(String goods_num) {
            this.goods_num = goods_num;
        }
    }
}
