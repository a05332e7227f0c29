/*
 * Read-only goods entry of a store list: id, name, memo, image, price, market price and
 * rank_average. Every value is text, so comparing or summing prices needs parsing first, and any
 * field may be null since nothing here assigns it.
 */
package com.garteno.jxqz.http.bean;

public class StoreGoodsList {

    private String content_id;
    private String name;
    private String memo;
    private String image_default;
    private String price;
    private String price_market;
    private String rank_average;

    public String getContent_id() {
        return content_id;
    }

    public String getName() {
        return name;
    }

    public String getMemo() {
        return memo;
    }

    public String getImage_default() {
        return image_default;
    }

    public String getPrice() {
        return price;
    }

    public String getPrice_market() {
        return price_market;
    }

    public String getRank_average() {
        return rank_average;
    }
}
