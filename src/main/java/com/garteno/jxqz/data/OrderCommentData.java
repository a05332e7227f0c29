/*
 * Holds one item of an order that is waiting for a review. It is Serializable so the item can be
 * passed between components whole.
 */
package com.garteno.jxqz.data;

import java.io.Serializable;

/**
 * 订单中一件待评价的商品。num 和 buy_price 为数字文本。
 */
public class OrderCommentData implements Serializable {

    /**
     * Id, store name, goods name and image are plain text fields with no checks.
     */
    private String content_id;
    private String store_name;
    private String goods_name;
    private String goods_image;
    /**
     * For example, num "2" and buy_price "9.90" parse to 2 and 9.90, giving a line total of 19.80;
     * Integer.parseInt and new BigDecimal both throw on null.
     */
    private String num;
    private String buy_price;

    public String getContent_id() {
        return content_id;
    }

    public void setContent_id(String content_id) {
        this.content_id = content_id;
    }

    public String getStore_name() {
        return store_name;
    }

    public void setStore_name(String store_name) {
        this.store_name = store_name;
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

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public String getBuy_price() {
        return buy_price;
    }

    public void setBuy_price(String buy_price) {
        this.buy_price = buy_price;
    }
}
