/*
 * Adds a MyTestListData payload to JXQZHttpResponse, null until setData assigns it for getData to
 * return.
 */
package com.garteno.jxqz.http.response;

import com.garteno.jxqz.data.MyTestListData;
import com.garteno.jxqz.http.JXQZHttpResponse;

/**
 * 描述：我的测试
 */

public class MyTestListResponse extends JXQZHttpResponse {
    private MyTestListData data;

    public MyTestListData getData() {
        return data;
    }

    public void setData(MyTestListData data) {
        this.data = data;
    }
}
