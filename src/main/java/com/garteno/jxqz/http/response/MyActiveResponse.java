/*
 * The data of each response of this type is one MyActiveData object, null until setData assigns
 * it.
 */
package com.garteno.jxqz.http.response;

import com.garteno.jxqz.data.MyActiveData;
import com.garteno.jxqz.http.JXQZHttpResponse;

/**
 * 描述：我的活动返回
 */

public class MyActiveResponse extends JXQZHttpResponse {
    private MyActiveData data;

    public MyActiveData getData() {
        return data;
    }

    public void setData(MyActiveData data) {
        this.data = data;
    }
}
