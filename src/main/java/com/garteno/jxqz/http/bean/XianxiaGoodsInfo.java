/*
 * Read-only goods summary with name, image, price and is_courier, all text, so is_courier is
 * compared as a string, not a boolean.
 */
package com.garteno.jxqz.http.bean;

public class XianxiaGoodsInfo {

    private String name;
    private String image_default;
    private String price;
    private String is_courier;

    public String getName() {
        return name;
    }

    public String getImage_default() {
        return image_default;
    }

    public String getPrice() {
        return price;
    }

    public String getIs_courier() {
        return is_courier;
    }
}
