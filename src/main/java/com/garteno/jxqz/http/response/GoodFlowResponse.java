/*
 * Holds a GoodFlowDatac object as the response data, next to what the JXQZHttpResponse base class
 * already defines.
 */
package com.garteno.jxqz.http.response;

import com.garteno.jxqz.data.GoodFlowDatac;
import com.garteno.jxqz.http.JXQZHttpResponse;

public class GoodFlowResponse extends JXQZHttpResponse {
    private GoodFlowDatac data;

    public GoodFlowDatac getData() {
        return data;
    }

    public void setData(GoodFlowDatac data) {
        this.data = data;
    }
}
