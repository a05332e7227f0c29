/*
 * Extends JXQZHttpResponse with an OtherLoginBean held in data, which is null until setData
 * assigns it and is returned unchanged.
 */
package com.garteno.jxqz.http.response;

import com.garteno.jxqz.http.JXQZHttpResponse;
import com.garteno.jxqz.http.bean.OtherLoginBean;

/**
 * 第三方登录
 */
public class OtherLoginResponse extends JXQZHttpResponse {
    private OtherLoginBean data;

    public OtherLoginBean getData() {
        return data;
    }

    public void setData(OtherLoginBean data) {
        this.data = data;
    }
}
