/*
 * Each response of this type has one HisOrderListData object as its data field, which is null
 * until setData assigns it.
 */
package com.garteno.jxqz.http.response;

import com.garteno.jxqz.data.HisOrderListData;
import com.garteno.jxqz.http.JXQZHttpResponse;

public class HisOrderListResponse extends JXQZHttpResponse {
    private HisOrderListData data;

    public HisOrderListData getData() {
        return data;
    }

    public void setData(HisOrderListData data) {
        this.data = data;
    }
}
