/*
 * Holds a submitted order as plain String fields with a getter and setter for each and no logic.
 * It shares most fields with ConfirmOrderBean but has order_expire_time and freight_time where
 * that class has expire_time and the pickup time pair. The two types are unrelated, so passing
 * data from one to the other needs a field-by-field copy. Every value, including amounts and
 * times, is text and stays null until set, so callers parse and null-check at the point of use.
 */
package com.garteno.jxqz.activity.yjbl.bean;

public class OrderCommitBean {

    private String order_no;
    private String order_status;
    /**
     * Stored as text, so any expiry comparison or countdown must parse it first.
     */
    private String order_expire_time;
    private String store_id;
    private String userid;
    private String username;
    /**
     * The four amount fields are independent Strings, and no sum or difference among them is
     * computed or checked here.
     */
    private String ori_amount;
    private String real_amount;
    private String disc_amount;
    private String freight_amount;
    /**
     * Unrelated to freight_amount in this class; both are set and read separately.
     */
    private String freight_time;
    /**
     * coupon_or and coupon_amount carry no enforced link, so one may be set while the other stays
     * null.
     */
    private String coupon_or;
    private String coupon_amount;
    private String rec_type;
    private String rec_consignee_id;
    private String pay_status;
    /**
     * sett_or and sett_amount are stored separately, like the coupon pair.
     */
    private String sett_or;
    private String sett_amount;
    private String ctime;
    private String order_source;

    public String getOrder_source() {
        return order_source;
    }

    public void setOrder_source(String order_source) {
        this.order_source = order_source;
    }

    /**
     * Each getter returns its field unchanged, and each setter stores its argument as is, with no
     * trimming or validation.
     */
    public String getOrder_no() {
        return order_no;
    }

    public void setOrder_no(String order_no) {
        this.order_no = order_no;
    }

    public String getOrder_status() {
        return order_status;
    }

    public void setOrder_status(String order_status) {
        this.order_status = order_status;
    }

    public String getOrder_expire_time() {
        return order_expire_time;
    }

    public void setOrder_expire_time(String order_expire_time) {
        this.order_expire_time = order_expire_time;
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

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getOri_amount() {
        return ori_amount;
    }

    public void setOri_amount(String ori_amount) {
        this.ori_amount = ori_amount;
    }

    public String getReal_amount() {
        return real_amount;
    }

    public void setReal_amount(String real_amount) {
        this.real_amount = real_amount;
    }

    public String getDisc_amount() {
        return disc_amount;
    }

    public void setDisc_amount(String disc_amount) {
        this.disc_amount = disc_amount;
    }

    public String getFreight_amount() {
        return freight_amount;
    }

    public void setFreight_amount(String freight_amount) {
        this.freight_amount = freight_amount;
    }

    public String getFreight_time() {
        return freight_time;
    }

    public void setFreight_time(String freight_time) {
        this.freight_time = freight_time;
    }

    public String getCoupon_or() {
        return coupon_or;
    }

    public void setCoupon_or(String coupon_or) {
        this.coupon_or = coupon_or;
    }

    public String getCoupon_amount() {
        return coupon_amount;
    }

    public void setCoupon_amount(String coupon_amount) {
        this.coupon_amount = coupon_amount;
    }

    public String getRec_type() {
        return rec_type;
    }

    public void setRec_type(String rec_type) {
        this.rec_type = rec_type;
    }

    public String getRec_consignee_id() {
        return rec_consignee_id;
    }

    public void setRec_consignee_id(String rec_consignee_id) {
        this.rec_consignee_id = rec_consignee_id;
    }

    public String getPay_status() {
        return pay_status;
    }

    public void setPay_status(String pay_status) {
        this.pay_status = pay_status;
    }

    public String getSett_or() {
        return sett_or;
    }

    public void setSett_or(String sett_or) {
        this.sett_or = sett_or;
    }

    public String getSett_amount() {
        return sett_amount;
    }

    public void setSett_amount(String sett_amount) {
        this.sett_amount = sett_amount;
    }

    public String getCtime() {
        return ctime;
    }

    public void setCtime(String ctime) {
        this.ctime = ctime;
    }
}
