/*
 * Pairs the inherited JXQZHttpResponse fields with a single ActiveData object, returned as stored.
 */
package com.garteno.jxqz.http.response;

import com.garteno.jxqz.data.ActiveData;
import com.garteno.jxqz.http.JXQZHttpResponse;

public class ActiveHistoryResponse  extends JXQZHttpResponse {

    private ActiveData data;

    public ActiveData getData() {
        return data;
    }

    public void setData(ActiveData data) {
        this.data = data;
    }
}
