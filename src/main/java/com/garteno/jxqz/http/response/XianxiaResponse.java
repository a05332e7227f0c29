/*
 * Response wrapper that pairs the status and message inherited from JXQZHttpResponse with one
 * XianxiaData payload.
 */
package com.garteno.jxqz.http.response;

import com.garteno.jxqz.data.XianxiaData;
import com.garteno.jxqz.http.JXQZHttpResponse;

public class XianxiaResponse extends JXQZHttpResponse {
    private XianxiaData data;

    public XianxiaData getData() {
        return data;
    }

    public void setData(XianxiaData data) {
        this.data = data;
    }
}
