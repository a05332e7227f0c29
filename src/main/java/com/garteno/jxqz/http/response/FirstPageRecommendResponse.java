/*
 * Attaches one FirstPageRecommendBean as data to a JXQZHttpResponse; getData returns it as stored,
 * or null.
 */
package com.garteno.jxqz.http.response;

import com.garteno.jxqz.http.JXQZHttpResponse;
import com.garteno.jxqz.http.bean.FirstPageRecommendBean;

/**
 * 首页推荐商品response
 */
public class FirstPageRecommendResponse extends JXQZHttpResponse {


    private FirstPageRecommendBean data;

    public FirstPageRecommendBean getData() {
        return data;
    }

    public void setData(FirstPageRecommendBean data) {
        this.data = data;
    }

}
