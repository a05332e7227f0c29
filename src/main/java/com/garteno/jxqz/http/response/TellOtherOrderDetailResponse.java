/*
 * Response wrapper that pairs the status and message inherited from JXQZHttpResponse with a single
 * TellOtherOrderDetailData payload object.
 */
package com.garteno.jxqz.http.response;

import com.garteno.jxqz.data.TellOtherOrderDetailData;
import com.garteno.jxqz.http.JXQZHttpResponse;

public class TellOtherOrderDetailResponse extends JXQZHttpResponse {
    private TellOtherOrderDetailData data;

    public TellOtherOrderDetailData getData() {
        return data;
    }

    public void setData(TellOtherOrderDetailData data) {
        this.data = data;
    }
}
