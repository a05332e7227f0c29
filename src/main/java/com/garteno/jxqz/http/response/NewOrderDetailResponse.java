/*
 * Extends JXQZHttpResponse with a single data field holding a NewOrderDetailDataBean, null until
 * setData runs and returned as stored by getData.
 */
package com.garteno.jxqz.http.response;

import com.garteno.jxqz.http.JXQZHttpResponse;
import com.garteno.jxqz.http.bean.NewOrderDetailDataBean;

/**
 * 交易订单记录详情
 */
public class NewOrderDetailResponse extends JXQZHttpResponse {

    private NewOrderDetailDataBean data;

    public NewOrderDetailDataBean getData() {
        return data;
    }

    public void setData(NewOrderDetailDataBean data) {
        this.data = data;
    }
}
