/*
 * Carries one OtherRecommendData value in data alongside what JXQZHttpResponse defines, through a
 * plain getter and setter without validation.
 */
package com.garteno.jxqz.http.response;

import com.garteno.jxqz.data.OtherRecommendData;
import com.garteno.jxqz.http.JXQZHttpResponse;

public class OtherRecommendResponse extends JXQZHttpResponse {
    private OtherRecommendData data;

    public OtherRecommendData getData() {
        return data;
    }

    public void setData(OtherRecommendData data) {
        this.data = data;
    }
}
