/*
 * Describes one line of an order: quantity, content id, name, image, price, attribute text, a list
 * of VoucherBean entries, and several kfc_-prefixed and timing strings. The accessors store and
 * return values without checks. Every field is therefore null until its setter runs, and the
 * caller must parse numeric text such as buy_num or buy_price. Nothing here multiplies quantity by
 * price or relates the vouchers to the quantity.
 */
package com.garteno.jxqz.http.bean;

import java.util.List;

public class OrderInfoItemBeanBean {
    private String buy_num;
    private String content_id;
    private String goods_name;
    private String goods_image;
    private String buy_price;
    /**
     * Stored and returned by reference, so edits through the list that getE_voucher returns change
     * this item.
     */
    private List<VoucherBean> e_voucher;
    private String attribute;
    private String kfc_id;
    /**
     * kfc_stime and kfc_etime are independent strings; nothing here checks that one comes before
     * the other.
     */
    private String kfc_stime;
    private String kfc_etime;
    private String online_show;
    private String efftime;

    public String getEfftime() {
        return efftime;
    }

    public void setEfftime(String efftime) {
        this.efftime = efftime;
    }
    public String getOnline_show() {
        return online_show;
    }
    public void setOnline_show(String online_show) {
        this.online_show = online_show;
    }
    public String getKfc_etime() {
        return kfc_etime;
    }
    public void setKfc_etime(String kfc_etime) {
        this.kfc_etime = kfc_etime;
    }
    public String getKfc_stime() {
        return kfc_stime;
    }
    public void setKfc_stime(String kfc_stime) {
        this.kfc_stime = kfc_stime;
    }
    public String getKfc_id() {
        return kfc_id;
    }
    public void setKfc_id(String kfc_id) {
        this.kfc_id = kfc_id;
    }
    public String getBuy_num() {
        return buy_num;
    }
    public void setBuy_num(String buy_num) {
        this.buy_num = buy_num;
    }
    public String getContent_id() {
        return content_id;
    }
    public void setContent_id(String content_id) {
        this.content_id = content_id;
    }
    public String getGoods_name() {
        return goods_name;
    }
    public void setGoods_name(String goods_name) {
        this.goods_name = goods_name;
    }
    public String getGoods_image() {
        return goods_image;
    }
    public void setGoods_image(String goods_image) {
        this.goods_image = goods_image;
    }
    public String getBuy_price() {
        return buy_price;
    }
    /**
     * The price is kept as the exact text given, so any formatting, such as decimal places, is
     * whatever the setter received.
     */
    public void setBuy_price(String buy_price) {
        this.buy_price = buy_price;
    }

    public List<VoucherBean> getE_voucher() {
        return e_voucher;
    }

    public void setE_voucher(List<VoucherBean> e_voucher) {
        this.e_voucher = e_voucher;
    }
    public String getAttribute() {
        return attribute;
    }
    public void setAttribute(String attribute) {
        this.attribute = attribute;
    }
}
