/*
 * Response wrapper that carries a single StoreGoodsBean payload beside the status and message
 * inherited from JXQZHttpResponse.
 */
package com.garteno.jxqz.http.response;

import com.garteno.jxqz.http.JXQZHttpResponse;
import com.garteno.jxqz.http.bean.StoreGoodsBean;

public class StoreGoodsResponse extends JXQZHttpResponse {
    private StoreGoodsBean data;

    public StoreGoodsBean getData() {
        return data;
    }

    public void setData(StoreGoodsBean data) {
        this.data = data;
    }
}
