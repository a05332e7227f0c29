/*
 * Each response of this type has one MyOrderBean as its data, with plain accessors.
 */
package com.garteno.jxqz.http.response;

import com.garteno.jxqz.http.JXQZHttpResponse;
import com.garteno.jxqz.http.bean.MyOrderBean;

/**
 * 描述：我的订单
 */

public class MyOrderResponse extends JXQZHttpResponse {
    private MyOrderBean data;
    public void setData(MyOrderBean data) {
        this.data = data;
    }

    public MyOrderBean getData() {
        return data;
    }
}
