/*
 * Response wrapper that pairs the status and message inherited from JXQZHttpResponse with one
 * SkecillData payload.
 */
package com.garteno.jxqz.http.response;

import com.garteno.jxqz.data.SkecillData;
import com.garteno.jxqz.http.JXQZHttpResponse;

public class SkecillResponse extends JXQZHttpResponse {
    private SkecillData data;

    public SkecillData getData() {
        return data;
    }

    public void setData(SkecillData data) {
        this.data = data;
    }
}
