/*
 * Carries one FlowData object as data on top of the JXQZHttpResponse fields.
 */
package com.garteno.jxqz.http.response;

import com.garteno.jxqz.data.FlowData;
import com.garteno.jxqz.http.JXQZHttpResponse;

public class FlowResponse extends JXQZHttpResponse {

    private FlowData data;

    public FlowData getData() {
        return data;
    }

    public void setData(FlowData data) {
        this.data = data;
    }
}
