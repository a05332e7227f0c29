/*
 * Extends JXQZHttpResponse with a single FriendsCommentSubmitBean payload, which stays null until
 * setData stores one for getData to hand back.
 */
package com.garteno.jxqz.http.response;

import com.garteno.jxqz.http.JXQZHttpResponse;
import com.garteno.jxqz.http.bean.FriendsCommentSubmitBean;

public class FriendsCommentSubmitResponse extends JXQZHttpResponse {
    private FriendsCommentSubmitBean data;
    public void setData(FriendsCommentSubmitBean data) {
        this.data = data;
    }

    public FriendsCommentSubmitBean getData() {
        return data;
    }
}
