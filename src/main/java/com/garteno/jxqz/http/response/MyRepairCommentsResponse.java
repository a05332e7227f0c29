/*
 * The data of this response is a MyCommentsPageData object, stored and returned as it is by its
 * accessors.
 */
package com.garteno.jxqz.http.response;

import com.garteno.jxqz.data.MyCommentsPageData;
import com.garteno.jxqz.http.JXQZHttpResponse;

public class MyRepairCommentsResponse extends JXQZHttpResponse {
    private MyCommentsPageData data;

    public MyCommentsPageData getData() {
        return data;
    }

    public void setData(MyCommentsPageData data) {
        this.data = data;
    }
}
