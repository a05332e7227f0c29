/*
 * One goods variant with id, image, price and stock, all as text, so price and stock need parsing
 * before any arithmetic.
 */
package com.garteno.jxqz.http.bean;

public class ShopDetailSizeBean {

    private String id;
    private String img;
    private String price;
    private String stock;

    public String getId() {
        return id;
    }

    public String getImg() {
        return img;
    }

    public String getPrice() {
        return price;
    }

    public String getStock() {
        return stock;
    }
}
