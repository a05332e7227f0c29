/*
 * The data of this response is a list of FriendsCommentBean; the field stays null until setData is
 * called, and getData returns that same list.
 */
package com.garteno.jxqz.http.response;

import com.garteno.jxqz.http.JXQZHttpResponse;
import com.garteno.jxqz.http.bean.FriendsCommentBean;

import java.util.List;

public class FriendsCommentResponse  extends JXQZHttpResponse {

    private List<FriendsCommentBean> data;
    public void setData(List<FriendsCommentBean> data) {
        this.data = data;
    }

    public List<FriendsCommentBean> getData() {
        return data;
    }
}
