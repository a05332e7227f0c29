/*
 * Holds one shop goods entry as plain string fields, each with a getter and setter, so a JSON
 * mapper or a caller can fill and read it. No field is parsed or checked here.
 */
package com.garteno.jxqz.activity.yjbl.bean;

public class ScanShopInfoBean {
    /**
     * Sales volume, prices and the spec flag are all stored as strings, so the caller must parse
     * any of them before doing arithmetic.
     */
    private String sales_volume;
    private String goods_id;
    private String is_spec;
    private String selling_price;
    private String cover_img;
    private String goods_name;
    private String spec_price;


    public String getSales_volume() {
        return sales_volume;
    }

    public void setSales_volume(String sales_volume) {
        this.sales_volume = sales_volume;
    }

    public String getGoods_id() {
        return goods_id;
    }

    public void setGoods_id(String goods_id) {
        this.goods_id = goods_id;
    }

    /**
     * Returns is_spec unchanged. Which string values count as yes or no is not decided in this
     * class.
     */
    public String getIs_spec() {
        return is_spec;
    }

    public void setIs_spec(String is_spec) {
        this.is_spec = is_spec;
    }

    public String getSelling_price() {
        return selling_price;
    }

    public void setSelling_price(String selling_price) {
        this.selling_price = selling_price;
    }

    public String getCover_img() {
        return cover_img;
    }

    public void setCover_img(String cover_img) {
        this.cover_img = cover_img;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public void setGoods_name(String goods_name) {
        this.goods_name = goods_name;
    }

    public String getSpec_price() {
        return spec_price;
    }

    public void setSpec_price(String spec_price) {
        this.spec_price = spec_price;
    }
}
