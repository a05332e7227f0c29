/*
 * Wraps one page of MyRepairInfoData records together with the total page count.
 */
package com.garteno.jxqz.data;

import java.util.List;

/**
 * 报修记录分页数据。
 */
public class MyRepairPageData {

    /**
     * An int total page count that reads 0 until set.
     */
    private int totalpage;
    private List<MyRepairInfoData> info;

    public int getTotalpage() {
        return totalpage;
    }

    public void setTotalpage(int totalpage) {
        this.totalpage = totalpage;
    }

    public List<MyRepairInfoData> getInfo() {
        return info;
    }

    public void setInfo(List<MyRepairInfoData> info) {
        this.info = info;
    }
}
