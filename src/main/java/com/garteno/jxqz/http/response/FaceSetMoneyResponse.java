/*
 * Wraps one FaceSetMoneyData as data on a JXQZHttpResponse, returned as stored.
 */
package com.garteno.jxqz.http.response;

import com.garteno.jxqz.data.FaceSetMoneyData;
import com.garteno.jxqz.http.JXQZHttpResponse;

public class FaceSetMoneyResponse extends JXQZHttpResponse {
    private FaceSetMoneyData data;

    public FaceSetMoneyData getData() {
        return data;
    }

    public void setData(FaceSetMoneyData data) {
        this.data = data;
    }
}
