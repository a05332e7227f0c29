/*
 * Holds one goods line: ids, name, image, unit price, quantity, an attribute text and an
 * online_show flag. All are Strings, each with a getter and setter.
 */
package com.garteno.jxqz.http.bean;

public class CommodityDetailedInformationBean {

    private String item_id;
    private String content_id;
    private String goods_name;
    private String goods_image;
    /**
     * buy_price and buy_num are text. A line total needs both parsed, for example "3" and "4.5"
     * give 3 * 4.5 = 13.5, and a null or non-numeric value makes the parse throw.
     */
    private String buy_price;
    private String buy_num;
    private String attribute;

    public String getOnline_show() {
        return online_show;
    }

    public void setOnline_show(String online_show) {
        this.online_show = online_show;
    }

    /**
     * Declared after its accessors, which Java permits; it starts null like every other field
     * here.
     */
    private String online_show;
    public String getItem_id() {
        return item_id;
    }

    public void setItem_id(String item_id) {
        this.item_id = item_id;
    }

    public void setContent_id(String content_id) {
        this.content_id = content_id;
    }

    public void setGoods_name(String goods_name) {
        this.goods_name = goods_name;
    }

    public void setGoods_image(String goods_image) {
        this.goods_image = goods_image;
    }

    public void setBuy_price(String buy_price) {
        this.buy_price = buy_price;
    }

    public void setBuy_num(String buy_num) {
        this.buy_num = buy_num;
    }

    public String getContent_id() {
        return content_id;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public String getGoods_image() {
        return goods_image;
    }

    public String getBuy_price() {
        return buy_price;
    }

    public String getBuy_num() {
        return buy_num;
    }

    public String getAttribute() {
        return attribute;
    }

    public void setAttribute(String attribute) {
        this.attribute = attribute;
    }
}
