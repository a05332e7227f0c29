/*
 * Extends JXQZHttpResponse with a list of MyCommentCommodityBean as its data, null until setData
 * runs, and returned by getData without copying.
 */
package com.garteno.jxqz.http.response;

import com.garteno.jxqz.http.JXQZHttpResponse;
import com.garteno.jxqz.http.bean.MyCommentCommodityBean;

import java.util.List;

public class MyCommentCommodityResponse extends JXQZHttpResponse {
    private List<MyCommentCommodityBean> data;

    public void setData(List<MyCommentCommodityBean> data) {
        this.data = data;
    }

    public List<MyCommentCommodityBean> getData() {
        return data;
    }
}
