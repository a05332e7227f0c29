/*
 * Adds a single MyIntegralChangeBean data field to JXQZHttpResponse, assigned by setData and read
 * through getData.
 */
package com.garteno.jxqz.http.response;

import com.garteno.jxqz.http.JXQZHttpResponse;
import com.garteno.jxqz.http.bean.MyIntegralChangeBean;

/**
 * 描述：http返回
 */

public class MyIntegralChangeResponse extends JXQZHttpResponse {
    private MyIntegralChangeBean data;
    public void setData(MyIntegralChangeBean data) {
        this.data = data;
    }

    public MyIntegralChangeBean getData() {
        return data;
    }
}
