/*
 * Wraps one page of MyCommentInfoData reviews together with the total page count.
 */
package com.garteno.jxqz.data;

import java.util.List;

/**
 * 报修评价分页数据。
 */
public class MyCommentsPageData {

    /**
     * Here total pages is an int, unlike the String totalPage in ActiveData; it reads 0 until set.
     */
    private int totalpage;
    private List<MyCommentInfoData> info;

    public int getTotalpage() {
        return totalpage;
    }

    public void setTotalpage(int totalpage) {
        this.totalpage = totalpage;
    }

    public List<MyCommentInfoData> getInfo() {
        return info;
    }

    public void setInfo(List<MyCommentInfoData> info) {
        this.info = info;
    }
}
