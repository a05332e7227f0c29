/*
 * One page of invitation posts: the item list plus the total count, the current page and the total
 * page number.
 */
package com.garteno.jxqz.http.bean;

import java.util.List;

public class MyInvitationBean {
    /**
     * totalnum is a String, while both page numbers are ints that read 0 when unset. Comparing
     * currentpage with totalpage, for example 2 against 3, shows that one more page exists.
     */
    private String totalnum;
    private int currentpage;
    private int totalpage;
    private List<MyInvitationInformationBean> info;

    public void setTotalnum(String totalnum) {
        this.totalnum = totalnum;
    }

    public void setCurrentpage(int currentpage) {
        this.currentpage = currentpage;
    }

    public void setTotalpage(int totalpage) {
        this.totalpage = totalpage;
    }

    public void setInfo(List<MyInvitationInformationBean> info) {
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

    public List<MyInvitationInformationBean> getInfo() {
        return info;
    }
}
