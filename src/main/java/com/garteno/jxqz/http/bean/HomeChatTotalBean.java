package com.garteno.jxqz.http.bean;

import java.util.List;

/**
 * One page of posts: an int page number, a user status as text, and two lists of the same entry
 * type, topList and info, so the same code can handle both.
 */
public class HomeChatTotalBean {

    private int currentpage;
    private String userStatus;
    private List<HomeChatContentInformationBean> topList;
    private List<HomeChatContentInformationBean> info;

    public int getCurrentpage() {
        return currentpage;
    }

    public String getUserStatus() {
        return userStatus;
    }

    public List<HomeChatContentInformationBean> getTopList() {
        return topList;
    }

    public List<HomeChatContentInformationBean> getInfo() {
        return info;
    }
}
