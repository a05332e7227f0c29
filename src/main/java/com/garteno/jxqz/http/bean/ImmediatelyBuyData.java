/*
 * Mutable goods row built through setters, holding ids, a title, an image, a price, a number and
 * shop data, all as text.
 */
package com.garteno.jxqz.http.bean;

import java.io.Serializable;

/**
 * One goods row on its way to the order confirmation. Serializable because it travels inside
 * SerializableMap.
 */
public class ImmediatelyBuyData implements Serializable {

    /**
     * Two ids are kept apart: ID and current_id each have their own setter, and neither is derived
     * from the other.
     */
    private String ID;
    private String current_id;
    private String title;
    private String image;
    /**
     * price and number are both text and nothing here multiplies them, so a line total for "12.50"
     * times "2" is 25.00 only after the caller parses both.
     */
    private String price;
    private String number;
    private String shopId;
    private String shopName;

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getCurrent_id() {
        return current_id;
    }

    public void setCurrent_id(String current_id) {
        this.current_id = current_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }
}
