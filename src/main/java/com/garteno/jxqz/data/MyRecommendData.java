/*
 * Pairs one page of MyRecommendBean entries with the total page count.
 */
package com.garteno.jxqz.data;

import com.garteno.jxqz.http.bean.MyRecommendBean;

import java.util.List;

/**
 * 我推荐的人分页数据。
 */
public class MyRecommendData {

    /**
     * Total pages is text; parse it before comparing it with a page index.
     */
    private String totalPage;
    private List<MyRecommendBean> list;

    public String getTotalPage() {
        return totalPage;
    }

    public void setTotalPage(String totalPage) {
        this.totalPage = totalPage;
    }

    public List<MyRecommendBean> getList() {
        return list;
    }

    public void setList(List<MyRecommendBean> list) {
        this.list = list;
    }
}
