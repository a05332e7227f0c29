/*
 * Adds a List of ShoppingCartMerchantBean to JXQZHttpResponse as data. getData returns the very
 * list given to setData, or null if none was given.
 */
package com.garteno.jxqz.http.response;

import com.garteno.jxqz.http.JXQZHttpResponse;
import com.garteno.jxqz.http.bean.ShoppingCartMerchantBean;

import java.util.List;

public class ShoppingCartResponse extends JXQZHttpResponse {

    private List<ShoppingCartMerchantBean> data;

    public List<ShoppingCartMerchantBean> getData() {
        return data;
    }

    public void setData(List<ShoppingCartMerchantBean> data) {
        this.data = data;
    }
}
