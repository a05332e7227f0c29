/*
 * The data here is a list of LotteryHistoryData records rather than a single object, and getData
 * returns the stored list directly.
 */
package com.garteno.jxqz.http.response;

import com.garteno.jxqz.data.LotteryHistoryData;
import com.garteno.jxqz.http.JXQZHttpResponse;

import java.util.List;

public class LotteryHistoryResponse extends JXQZHttpResponse {
    private List<LotteryHistoryData> data;

    public List<LotteryHistoryData> getData() {
        return data;
    }

    public void setData(List<LotteryHistoryData> data) {
        this.data = data;
    }
}
