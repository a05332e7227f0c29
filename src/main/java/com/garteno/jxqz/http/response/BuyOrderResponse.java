/*
 * Adds a single BuyOrderBean as data to the inherited JXQZHttpResponse fields, null until set.
 */
package com.garteno.jxqz.http.response;

import com.garteno.jxqz.http.JXQZHttpResponse;
import com.garteno.jxqz.http.bean.BuyOrderBean;

public class BuyOrderResponse extends JXQZHttpResponse {

    private BuyOrderBean data;

    public BuyOrderBean getData() {
        return data;
    }

    public void setData(BuyOrderBean data) {
        this.data = data;
    }
}
