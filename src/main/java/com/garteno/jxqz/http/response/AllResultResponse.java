/*
 * Extends JXQZHttpResponse with a single AllResultData payload, which getData returns as stored.
 */
package com.garteno.jxqz.http.response;

import com.garteno.jxqz.data.AllResultData;
import com.garteno.jxqz.http.JXQZHttpResponse;

public class AllResultResponse extends JXQZHttpResponse {

    private AllResultData data;

    public AllResultData getData() {
        return data;
    }

    public void setData(AllResultData data) {
        this.data = data;
    }
}
