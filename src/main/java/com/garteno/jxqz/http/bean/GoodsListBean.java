/*
 * Read-only goods entry with an id, name, memo, default image, two prices, rx_reduce, an average
 * rank, two sales counts and is_appointment, every one as text.
 */
package com.garteno.jxqz.http.bean;

public class GoodsListBean {

    private String content_id;
    private String name;
    private String memo;
    private String image_default;
    /**
     * Prices are text, so comparing "9.9" and "10" as strings puts "9.9" after "10"; parse them
     * before comparing.
     */
    private String price;
    private String price_market;
    private String rx_reduce;
    private String rank_average;
    /**
     * saleNum and sales_volume are separate fields filled independently; a caller reading one gets
     * no fallback from the other.
     */
    private String saleNum;
    private String sales_volume;
    private String is_appointment;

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

    public String getRx_reduce() {
        return rx_reduce;
    }

    public String getRank_average() {
        return rank_average;
    }

    public String getSaleNum() {
        return saleNum;
    }

    public String getSales_volume() {
        return sales_volume;
    }

    public String getIs_appointment() {
        return is_appointment;
    }
}
