/*
 * The data of this response is a list of MyCommentNewsBean entries, stored by setData and returned
 * unchanged by getData.
 */
package com.garteno.jxqz.http.response;

import com.garteno.jxqz.http.JXQZHttpResponse;
import com.garteno.jxqz.http.bean.MyCommentNewsBean;

import java.util.List;

public class MyCommentNewsResponse extends JXQZHttpResponse {
    private List<MyCommentNewsBean> data;

    public void setData(List<MyCommentNewsBean> data) {
        this.data = data;
    }

    public List<MyCommentNewsBean> getData() {
        return data;
    }
}
