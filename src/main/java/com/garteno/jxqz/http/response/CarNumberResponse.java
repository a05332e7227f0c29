/*
 * Adds a text data field to JXQZHttpResponse; Integer.parseInt throws NumberFormatException on
 * null or non-digit text.
 */
package com.garteno.jxqz.http.response;

import com.garteno.jxqz.http.JXQZHttpResponse;

/**
 * 购物车商品数量的返回，data 为数量文本。
 */
public class CarNumberResponse extends JXQZHttpResponse {

    private String data;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
