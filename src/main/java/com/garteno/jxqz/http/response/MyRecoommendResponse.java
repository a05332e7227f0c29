/*
 * Holds one MyRecommendData object as the response data, exposed only through getData and setData.
 */
package com.garteno.jxqz.http.response;

import com.garteno.jxqz.data.MyRecommendData;
import com.garteno.jxqz.http.JXQZHttpResponse;

/**
 * 描述：我的推荐返回
 */

public class MyRecoommendResponse extends JXQZHttpResponse {
    private MyRecommendData data;

    public MyRecommendData getData() {
        return data;
    }

    public void setData(MyRecommendData data) {
        this.data = data;
    }
}
