/*
 * Pairs one page of OilHistoryBean records with the total page count.
 */
package com.garteno.jxqz.data;

import com.garteno.jxqz.http.bean.OilHistoryBean;

import java.util.List;

/**
 * 油卡充值记录分页数据。
 */
public class OilHistoryData {

    /**
     * An int total page count that reads 0 until set.
     */
    private int totalPage;
    private List<OilHistoryBean> list;

    public int getTotalPage() {
        return totalPage;
    }

    public void setTotalPage(int totalPage) {
        this.totalPage = totalPage;
    }

    public List<OilHistoryBean> getList() {
        return list;
    }

    public void setList(List<OilHistoryBean> list) {
        this.list = list;
    }
}
