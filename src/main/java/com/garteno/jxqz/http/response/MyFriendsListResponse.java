/*
 * Uses the same MyFriendsApplyListBean element type as MyFriendsApplyListResponse for its
 * list-valued data, with a plain getter and setter.
 */
package com.garteno.jxqz.http.response;

import com.garteno.jxqz.http.JXQZHttpResponse;
import com.garteno.jxqz.http.bean.MyFriendsApplyListBean;

import java.util.List;

/**
 * 描述：好友列表
 */

public class MyFriendsListResponse extends JXQZHttpResponse {
    private List<MyFriendsApplyListBean> data;

    public List<MyFriendsApplyListBean> getData() {
        return data;
    }

    public void setData(List<MyFriendsApplyListBean> data) {
        this.data = data;
    }
}
