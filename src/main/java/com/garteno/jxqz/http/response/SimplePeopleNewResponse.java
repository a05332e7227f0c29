/*
 * Extends JXQZHttpResponse with one SimplePeopleNewData field, data, which is null until set and
 * is returned by reference through getData.
 */
package com.garteno.jxqz.http.response;

import com.garteno.jxqz.data.SimplePeopleNewData;
import com.garteno.jxqz.http.JXQZHttpResponse;

/**
 * 【新版接口】详情
 */

public class SimplePeopleNewResponse extends JXQZHttpResponse {

    private SimplePeopleNewData data;

    public SimplePeopleNewData getData() {
        return data;
    }

    public void setData(SimplePeopleNewData data) {
        this.data = data;
    }
}
