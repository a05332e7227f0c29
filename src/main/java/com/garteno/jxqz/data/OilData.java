/*
 * Describes one fuel card top-up denomination, with every value, prices included, stored as text.
 */
package com.garteno.jxqz.data;

/**
 * 一个油卡充值面额：售价、市场价、融信立减金额、商品 id 和编号。
 */
public class OilData {

    private String content_id;
    private String bn;
    /**
     * price and price_market are text amounts; parse them, e.g. with BigDecimal, before comparing
     * or subtracting.
     */
    private String price;
    private String price_market;
    /**
     * The reduction amount is text, like the prices.
     */
    private String rx_reduce;

    public String getContent_id() {
        return content_id;
    }

    public void setContent_id(String content_id) {
        this.content_id = content_id;
    }

    public String getBn() {
        return bn;
    }

    public void setBn(String bn) {
        this.bn = bn;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getPrice_market() {
        return price_market;
    }

    public void setPrice_market(String price_market) {
        this.price_market = price_market;
    }

    public String getRx_reduce() {
        return rx_reduce;
    }

    public void setRx_reduce(String rx_reduce) {
        this.rx_reduce = rx_reduce;
    }
}
