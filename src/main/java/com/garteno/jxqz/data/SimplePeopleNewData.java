/*
 * Holds one page of community articles. totalPage is a String, so it must be parsed before it is
 * compared with a page number, and list stays null until setList is called.
 */
package com.garteno.jxqz.data;

import java.util.List;

/**
 * 社区文章分页数据。
 */
public class SimplePeopleNewData {

    private String totalPage;
    private List<AListData> list;

    public String getTotalPage() {
        return totalPage;
    }

    public void setTotalPage(String totalPage) {
        this.totalPage = totalPage;
    }

    public List<AListData> getList() {
        return list;
    }

    public void setList(List<AListData> list) {
        this.list = list;
    }
}
