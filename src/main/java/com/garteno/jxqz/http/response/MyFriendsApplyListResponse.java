/*
 * Extends JXQZHttpResponse with a list of MyFriendsApplyListBean as its data, which is null until
 * set and returned directly by getData.
 */
package com.garteno.jxqz.http.response;

import com.garteno.jxqz.http.JXQZHttpResponse;
import com.garteno.jxqz.http.bean.MyFriendsApplyListBean;

import java.util.List;

public class MyFriendsApplyListResponse extends JXQZHttpResponse {
    private List<MyFriendsApplyListBean> data;

    public List<MyFriendsApplyListBean> getData() {
        return data;
    }

    public void setData(List<MyFriendsApplyListBean> data) {
        this.data = data;
    }
}
