/*
 * Response wrapper that carries a single StoreInfoBean payload beside the status and message
 * inherited from JXQZHttpResponse.
 */
package com.garteno.jxqz.http.response;

import com.garteno.jxqz.http.JXQZHttpResponse;
import com.garteno.jxqz.http.bean.StoreInfoBean;

public class StoreInfoResponse extends JXQZHttpResponse {
    private StoreInfoBean data;

    public StoreInfoBean getData() {
        return data;
    }

    public void setData(StoreInfoBean data) {
        this.data = data;
    }
}
