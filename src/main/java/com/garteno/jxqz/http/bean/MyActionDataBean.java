/*
 * Holds a page of MyActionInfoEntity items, shaped like FriendsActionDataBean: string totalnum and
 * currentpage, an int totalpage, and the info list. Its accessors do no checks.
 */
package com.garteno.jxqz.http.bean;

import java.util.List;

public class MyActionDataBean {
    private String totalnum;
    private String currentpage;
    private int totalpage;
    private List<MyActionInfoEntity> info;

    public void setTotalnum(String totalnum) {
        this.totalnum = totalnum;
    }

    public void setCurrentpage(String currentpage) {
        this.currentpage = currentpage;
    }

    public void setTotalpage(int totalpage) {
        this.totalpage = totalpage;
    }

    /**
     * This stores the caller's list reference, so later changes to that list show through getInfo.
     */
    public void setInfo(List<MyActionInfoEntity> info) {
        this.info = info;
    }

    public String getTotalnum() {
        return totalnum;
    }

    public String getCurrentpage() {
        return currentpage;
    }

    public int getTotalpage() {
        return totalpage;
    }

    public List<MyActionInfoEntity> getInfo() {
        return info;
    }
}
