/*
 * Adds one RobListData object as data to JXQZHttpResponse. getData returns it exactly as it was
 * last given to setData.
 */
package com.garteno.jxqz.http.response;

import com.garteno.jxqz.data.RobListData;
import com.garteno.jxqz.http.JXQZHttpResponse;

/**
 * 抢购列表
 */
public class RobListResponse extends JXQZHttpResponse {

    private RobListData data;

    public RobListData getData() {
        return data;
    }

    public void setData(RobListData data) {
        this.data = data;
    }
}
