/*
 * Holds a commented-on product as text: target id, name, image, current and market price, sales
 * count, rating and memo. Each getter returns what its setter stored.
 */
package com.garteno.jxqz.http.bean;

public class MyCommentCommodityBean {
    private String to_id;
    private String name;
    private String image_default;
    /**
     * Both prices are Strings, so any arithmetic between price and price_market needs the caller
     * to parse them first and to handle a null or non-numeric value there.
     */
    private String  price;
    private String  price_market;
    private String  sales_volume;// 销售数量
    private String rank_average;// 评分
    private String memo;

    public void setTo_id(String to_id) {
        this.to_id = to_id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setImage_default(String image_default) {
        this.image_default = image_default;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setPrice_market(String price_market) {
        this.price_market = price_market;
    }

    public void setSales_volume(String sales_volume) {
        this.sales_volume = sales_volume;
    }

    public void setRank_average(String rank_average) {
        this.rank_average = rank_average;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public String getTo_id() {
        return to_id;
    }

    public String getName() {
        return name;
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

    public String getSales_volume() {
        return sales_volume;
    }

    public String getRank_average() {
        return rank_average;
    }

    public String getMemo() {
        return memo;
    }
}
