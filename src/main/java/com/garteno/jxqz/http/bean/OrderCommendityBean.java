/*
 * Read-only order goods entry with name, default image, price and quantity, all strings; price and
 * quantity must be parsed before they can be multiplied.
 */
package com.garteno.jxqz.http.bean;

public class OrderCommendityBean {

    private String name;
    private String image_default;
    private String price;
    private String quantity;

    public String getName() {
        return name;
    }

    public String getImage_default() {
        return image_default;
    }

    public String getPrice() {
        return price;
    }

    public String getQuantity() {
        return quantity;
    }
}
