/*
 * Pairs the JXQZHttpResponse base with a single MyRepairPageData data field and its accessors.
 */
package com.garteno.jxqz.http.response;

import com.garteno.jxqz.data.MyRepairPageData;
import com.garteno.jxqz.http.JXQZHttpResponse;

public class MyRepairListResponse extends JXQZHttpResponse {

    private MyRepairPageData data;

    public MyRepairPageData getData() {
        return data;
    }

    public void setData(MyRepairPageData data) {
        this.data = data;
    }
}
