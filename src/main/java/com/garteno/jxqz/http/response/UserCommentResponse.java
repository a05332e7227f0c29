/*
 * Response wrapper that carries one UserCommentBean payload beside the status and message
 * inherited from JXQZHttpResponse.
 */
package com.garteno.jxqz.http.response;

import com.garteno.jxqz.http.JXQZHttpResponse;
import com.garteno.jxqz.http.bean.UserCommentBean;

public class UserCommentResponse extends JXQZHttpResponse {
    private UserCommentBean data;

    public UserCommentBean getData() {
        return data;
    }

    public void setData(UserCommentBean data) {
        this.data = data;
    }
}
