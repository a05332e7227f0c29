/*
 * Adds one LotteryData payload to JXQZHttpResponse, reached only through getData and setData.
 */
package com.garteno.jxqz.http.response;

import com.garteno.jxqz.data.LotteryData;
import com.garteno.jxqz.http.JXQZHttpResponse;

public class LotteryResponse extends JXQZHttpResponse {
    private LotteryData data;

    public LotteryData getData() {
        return data;
    }

    public void setData(LotteryData data) {
        this.data = data;
    }
}
