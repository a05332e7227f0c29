/*
 * Holds one page of results: a total count, the current and total page numbers, and the list of
 * ActionInfoBean entries on that page.
 */
package com.garteno.jxqz.http.bean;

import java.util.List;

public class ActionDataBean {
    /**
     * Kept as a String while both page numbers are int, so callers must parse it before comparing
     * or adding.
     */
    private String totalnum;
    private int currentpage;
    private int totalpage;
    private List<ActionInfoBean> info;

    public void setTotalnum(String totalnum) {
        this.totalnum = totalnum;
    }

    public void setCurrentpage(int currentpage) {
        this.currentpage = currentpage;
    }

    public void setTotalpage(int totalpage) {
        this.totalpage = totalpage;
    }

    public void setInfo(List<ActionInfoBean> info) {
        this.info = info;
    }

    public String getTotalnum() {
        return totalnum;
    }

    public int getCurrentpage() {
        return currentpage;
    }

    public int getTotalpage() {
        return totalpage;
    }

    public List<ActionInfoBean> getInfo() {
        return info;
    }

}
