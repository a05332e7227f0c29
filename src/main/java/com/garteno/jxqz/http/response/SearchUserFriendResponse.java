/*
 * Extends JXQZHttpResponse with a List of SearchUserFriendBean as data. The accessors store and
 * return the caller's list itself, and it stays null until set.
 */
package com.garteno.jxqz.http.response;

import com.garteno.jxqz.http.JXQZHttpResponse;
import com.garteno.jxqz.http.bean.SearchUserFriendBean;

import java.util.List;

/**
 * 搜索联系人
 */
public class SearchUserFriendResponse extends JXQZHttpResponse {
    private List<SearchUserFriendBean> data;

    public List<SearchUserFriendBean> getData() {
        return data;
    }

    public void setData(List<SearchUserFriendBean> data) {
        this.data = data;
    }
}
