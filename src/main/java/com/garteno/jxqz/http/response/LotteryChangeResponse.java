/*
 * Extends JXQZHttpResponse with a LotteryChangeData payload, which stays null until setData
 * assigns one for getData to return.
 */
package com.garteno.jxqz.http.response;

import com.garteno.jxqz.data.LotteryChangeData;
import com.garteno.jxqz.http.JXQZHttpResponse;

/**
 * 描述：兑换返回
 */

public class LotteryChangeResponse extends JXQZHttpResponse {
    private LotteryChangeData data;

    public LotteryChangeData getData() {
        return data;
    }

    public void setData(LotteryChangeData data) {
        this.data = data;
    }
}
