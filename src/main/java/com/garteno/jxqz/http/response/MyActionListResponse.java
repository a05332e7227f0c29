/*
 * Adds a MyActionDataBean data field to JXQZHttpResponse, reachable only through its getter and
 * setter pair.
 */
package com.garteno.jxqz.http.response;

import com.garteno.jxqz.http.JXQZHttpResponse;
import com.garteno.jxqz.http.bean.MyActionDataBean;

/**
 * 描述：我的活动
 */
public class MyActionListResponse extends JXQZHttpResponse {
    private MyActionDataBean data;

    public MyActionDataBean getData() {
        return data;
    }

    public void setData(MyActionDataBean data) {
        this.data = data;
    }
}
