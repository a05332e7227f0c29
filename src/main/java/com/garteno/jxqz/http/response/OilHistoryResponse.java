/*
 * Adds to JXQZHttpResponse a single OilHistoryData value in data, null until set and handed back
 * unchanged by getData.
 */
package com.garteno.jxqz.http.response;

import com.garteno.jxqz.data.OilHistoryData;
import com.garteno.jxqz.http.JXQZHttpResponse;

public class OilHistoryResponse extends JXQZHttpResponse {

    private OilHistoryData data;

    public OilHistoryData getData() {
        return data;
    }

    public void setData(OilHistoryData data) {
        this.data = data;
    }
}
