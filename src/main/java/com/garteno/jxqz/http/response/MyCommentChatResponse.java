/*
 * Carries a list of MyCommentChatBean items as the response data; getData returns the list
 * reference that setData last stored.
 */
package com.garteno.jxqz.http.response;

import com.garteno.jxqz.http.JXQZHttpResponse;
import com.garteno.jxqz.http.bean.MyCommentChatBean;

import java.util.List;

public class MyCommentChatResponse extends JXQZHttpResponse {
    private List<MyCommentChatBean> data;

    public void setData(List<MyCommentChatBean> data) {
        this.data = data;
    }

    public List<MyCommentChatBean> getData() {
        return data;
    }
}
