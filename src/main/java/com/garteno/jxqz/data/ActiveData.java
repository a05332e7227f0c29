/*
 * Pairs one page of ActiveHistoryBean entries with the total page count.
 */
package com.garteno.jxqz.data;

import com.garteno.jxqz.http.bean.ActiveHistoryBean;

import java.util.List;

/**
 * 往期活动分页数据。
 */
public class ActiveData {

    /**
     * Total pages is a String here, unlike the int totalpage in MyRepairPageData, so parse it
     * before comparing it with a page index.
     */
    private String totalPage;
    private List<ActiveHistoryBean> list;

    public String getTotalPage() {
        return totalPage;
    }

    public void setTotalPage(String totalPage) {
        this.totalPage = totalPage;
    }

    public List<ActiveHistoryBean> getList() {
        return list;
    }

    public void setList(List<ActiveHistoryBean> list) {
        this.list = list;
    }
}
