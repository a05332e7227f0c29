/*
 * Read-only goods summary with an id, name, price, market price and rx_reduce, all text;
 * GoodsListBean carries the same five fields among others.
 */
package com.garteno.jxqz.http.bean;

public class FlowBean {

    private String content_id;
    private String name;
    private String price;
    private String price_market;
    private String rx_reduce;

    public String getContent_id() {
        return content_id;
    }

    public String getName() {
        return name;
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
}
