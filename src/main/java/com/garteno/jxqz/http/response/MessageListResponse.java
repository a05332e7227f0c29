/*
 * Extends JXQZHttpResponse with one MessageListBean data object, stored and read through plain
 * accessors.
 */
package com.garteno.jxqz.http.response;

import com.garteno.jxqz.http.JXQZHttpResponse;
import com.garteno.jxqz.http.bean.MessageListBean;

public class MessageListResponse extends JXQZHttpResponse {

    private MessageListBean data;

    public void setData(MessageListBean data) {
        this.data = data;
    }

    public MessageListBean getData() {
        return data;
    }
}
