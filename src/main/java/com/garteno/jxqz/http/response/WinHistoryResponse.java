/*
 * Response wrapper that carries one WinHistoryData payload beside the status and message inherited
 * from JXQZHttpResponse.
 */
package com.garteno.jxqz.http.response;

import com.garteno.jxqz.data.WinHistoryData;
import com.garteno.jxqz.http.JXQZHttpResponse;

public class WinHistoryResponse extends JXQZHttpResponse {
    private WinHistoryData data;

    public WinHistoryData getData() {
        return data;
    }

    public void setData(WinHistoryData data) {
        this.data = data;
    }
}
