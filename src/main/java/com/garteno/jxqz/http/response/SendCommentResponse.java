/*
 * Extends JXQZHttpResponse with a SendCommentBean held in data, replaced by setData and returned
 * unchanged by getData.
 */
package com.garteno.jxqz.http.response;

import com.garteno.jxqz.http.JXQZHttpResponse;
import com.garteno.jxqz.http.bean.SendCommentBean;

public class SendCommentResponse extends JXQZHttpResponse {

    private SendCommentBean data;

    public SendCommentBean getData() {
        return data;
    }

    public void setData(SendCommentBean data) {
        this.data = data;
    }
}
