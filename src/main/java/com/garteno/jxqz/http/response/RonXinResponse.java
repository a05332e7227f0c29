/*
 * DataBean declares no fields, so nothing of the payment payload is kept beyond whether data was
 * set; being Serializable lets it travel in an Intent extra.
 */
package com.garteno.jxqz.http.response;

import com.garteno.jxqz.http.JXQZHttpResponse;

import java.io.Serializable;

/**
 * 融信（卡包）支付的返回；data 不为空表示支付已完成。
 */
public class RonXinResponse extends JXQZHttpResponse {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * 支付结果；调用方只判断它是否存在。
     */
    public static class DataBean implements Serializable {

    }
}
