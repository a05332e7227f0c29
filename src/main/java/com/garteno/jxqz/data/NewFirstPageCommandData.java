/*
 * Holds one page of home feed items as two lists of NewFirstPageCommandBean, one with the normal
 * entries and one with the pinned entries.
 */
package com.garteno.jxqz.data;

import com.garteno.jxqz.http.bean.NewFirstPageCommandBean;

import java.util.List;

/**
 * 首页推荐/资讯分页数据：当前页、列表和置顶列表。
 */
public class NewFirstPageCommandData {

    /**
     * The current page is text; parse it before doing arithmetic, e.g. "2" plus one gives page 3.
     */
    private String currentpage;
    private List<NewFirstPageCommandBean> list;
    /**
     * The pinned list is kept apart from list, and either can be null until set.
     */
    private List<NewFirstPageCommandBean> topList;

    public String getCurrentpage() {
        return currentpage;
    }

    public void setCurrentpage(String currentpage) {
        this.currentpage = currentpage;
    }

    public List<NewFirstPageCommandBean> getList() {
        return list;
    }

    public void setList(List<NewFirstPageCommandBean> list) {
        this.list = list;
    }

    public List<NewFirstPageCommandBean> getTopList() {
        return topList;
    }

    public void setTopList(List<NewFirstPageCommandBean> topList) {
        this.topList = topList;
    }
}
