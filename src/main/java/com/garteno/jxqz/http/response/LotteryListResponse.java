/*
 * Pairs the JXQZHttpResponse base with a single LotteryListData object as its data field, behind a
 * getter and setter.
 */
package com.garteno.jxqz.http.response;

import com.garteno.jxqz.data.LotteryListData;
import com.garteno.jxqz.http.JXQZHttpResponse;

public class LotteryListResponse extends JXQZHttpResponse {
    private LotteryListData data;

    public LotteryListData getData() {
        return data;
    }

    public void setData(LotteryListData data) {
        this.data = data;
    }
}
