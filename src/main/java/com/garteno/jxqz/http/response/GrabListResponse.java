/*
 * Pairs the JXQZHttpResponse base with a GrabListData payload, exposed through a plain getter and
 * setter and nothing else.
 */
package com.garteno.jxqz.http.response;

import com.garteno.jxqz.data.GrabListData;
import com.garteno.jxqz.http.JXQZHttpResponse;

/**
 * 描述：抢
 */

public class GrabListResponse extends JXQZHttpResponse {
    private GrabListData data;

    public GrabListData getData() {
        return data;
    }

    public void setData(GrabListData data) {
        this.data = data;
    }
}
