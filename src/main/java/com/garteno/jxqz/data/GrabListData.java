/*
 * Groups the grab record list with the current user's own entry; both use GrabListBean.
 */
package com.garteno.jxqz.data;

import com.garteno.jxqz.http.bean.GrabListBean;

import java.util.List;

/**
 * 夺宝记录列表及当前用户的参与信息。
 */
public class GrabListData {

    private List<GrabListBean> list;
    /**
     * A single entry of the same type as the list items; null until set.
     */
    private GrabListBean userInfo;

    public List<GrabListBean> getList() {
        return list;
    }

    public void setList(List<GrabListBean> list) {
        this.list = list;
    }

    public GrabListBean getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(GrabListBean userInfo) {
        this.userInfo = userInfo;
    }
}
