/*
 * Holds a store name and five count fields, all as Strings with plain accessors.
 */
package com.garteno.jxqz.activity.yjbl.bean;

public class OrderNumBean {

    private String store_name;
    /**
     * The counts are text, so badges or totals must parse them, and a null count means no value
     * has been set.
     */
    private String all_num;
    /**
     * The five count fields are independent values. Nothing here checks that all_num relates to
     * the other four.
     */
    private String stay_pay_num;
    private String stay_receipt_num;
    private String stay_rated_num;
    private String refund_num;

    public String getStore_name() {
        return store_name;
    }

    public void setStore_name(String store_name) {
        this.store_name = store_name;
    }

    public String getAll_num() {
        return all_num;
    }

    public void setAll_num(String all_num) {
        this.all_num = all_num;
    }

    public String getStay_pay_num() {
        return stay_pay_num;
    }

    public void setStay_pay_num(String stay_pay_num) {
        this.stay_pay_num = stay_pay_num;
    }

    public String getStay_receipt_num() {
        return stay_receipt_num;
    }

    public void setStay_receipt_num(String stay_receipt_num) {
        this.stay_receipt_num = stay_receipt_num;
    }

    public String getStay_rated_num() {
        return stay_rated_num;
    }

    public void setStay_rated_num(String stay_rated_num) {
        this.stay_rated_num = stay_rated_num;
    }

    public String getRefund_num() {
        return refund_num;
    }

    public void setRefund_num(String refund_num) {
        this.refund_num = refund_num;
    }
}
