/*
 * Pairs one page of MyActiveBean entries with the total page count.
 */
package com.garteno.jxqz.data;

import com.garteno.jxqz.http.bean.MyActiveBean;

import java.util.List;

/**
 * 我的活动分页数据。
 */
public class MyActiveData {

    /**
     * Total pages is text; parse it before comparing it with the current page number.
     */
    private String totalPage;
    private List<MyActiveBean> list;

    public String getTotalPage() {
        return totalPage;
    }

    public void setTotalPage(String totalPage) {
        this.totalPage = totalPage;
    }

    public List<MyActiveBean> getList() {
        return list;
    }

    public void setList(List<MyActiveBean> list) {
        this.list = list;
    }
}
