/*
 * Adds a single text data field to JXQZHttpResponse; it is null until a reader or setData sets it.
 */
package com.garteno.jxqz.http.response;

import com.garteno.jxqz.http.JXQZHttpResponse;

/**
 * 银行卡绑定、人脸付款等接口的返回，data 为一段文本（如付款码）。
 */
public class BankAddResponse extends JXQZHttpResponse {

    private String data;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
