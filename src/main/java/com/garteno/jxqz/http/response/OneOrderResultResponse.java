/*
 * Extends JXQZHttpResponse with one OneOrderResultData field named data, which starts null and is
 * changed only through setData.
 */
package com.garteno.jxqz.http.response;

import com.garteno.jxqz.data.OneOrderResultData;
import com.garteno.jxqz.http.JXQZHttpResponse;

/**
 * 评论晒单一票红房
 */
public class OneOrderResultResponse extends JXQZHttpResponse {

    private OneOrderResultData data;

    public OneOrderResultData getData() {
        return data;
    }

    public void setData(OneOrderResultData data) {
        this.data = data;
    }
}
