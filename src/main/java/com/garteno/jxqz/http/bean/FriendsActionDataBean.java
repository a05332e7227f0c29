/*
 * Holds one page of results: totalnum and currentpage as strings, totalpage as an int, and info,
 * the FriendsActionInfoEntity items on that page. It has only setters and getters, so info stays
 * null if it is never set.
 */
package com.garteno.jxqz.http.bean;

import java.util.List;

public class FriendsActionDataBean {
    private String totalnum;
    private String currentpage;
    /**
     * Unlike the two string counters, totalpage is an int and reads 0 when unset.
     */
    private int totalpage;
    private List<FriendsActionInfoEntity> info;

    public void setTotalnum(String totalnum) {
        this.totalnum = totalnum;
    }

    public void setCurrentpage(String currentpage) {
        this.currentpage = currentpage;
    }

    public void setTotalpage(int totalpage) {
        this.totalpage = totalpage;
    }

    public void setInfo(List<FriendsActionInfoEntity> info) {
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

    public List<FriendsActionInfoEntity> getInfo() {
        return info;
    }
}
