/*
 * Subclass of JXQZHttpResponse carrying one OtherCommentBean in data. setData overwrites it, and
 * getData returns whatever was last stored.
 */
package com.garteno.jxqz.http.response;

import com.garteno.jxqz.http.JXQZHttpResponse;
import com.garteno.jxqz.http.bean.OtherCommentBean;

public class OtherCommentResponse extends JXQZHttpResponse {
    private OtherCommentBean data;

    public void setData(OtherCommentBean data) {
        this.data = data;
    }

    public OtherCommentBean getData() {
        return data;
    }
}
