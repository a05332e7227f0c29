/*
 * Extends JXQZHttpResponse with a data field of type OrderCommendityData, read and replaced
 * through a getter and setter with no checks.
 */
package com.garteno.jxqz.http.response;

import com.garteno.jxqz.data.OrderCommendityData;
import com.garteno.jxqz.http.JXQZHttpResponse;

/**
 * 商品评论
 */
public class OrderCommodityResponse extends JXQZHttpResponse {

    private OrderCommendityData data;

    public OrderCommendityData getData() {
        return data;
    }

    public void setData(OrderCommendityData data) {
        this.data = data;
    }
}
