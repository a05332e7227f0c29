/*
 * Has the same paging shape as FriendsActionDataBean: string totalnum and currentpage, an int
 * totalpage, and an info list, here of FriendsInvitationInformationBean items. Values pass through
 * accessors unchecked.
 */
package com.garteno.jxqz.http.bean;

import java.util.List;

public class FriendsInvitationBean {
    private String totalnum;
    private String currentpage;
    /**
     * totalpage reads 0 when unset. Comparing it with currentpage means parsing that string first.
     */
    private int totalpage;
    private List<FriendsInvitationInformationBean>info;

    public void setTotalnum(String totalnum) {
        this.totalnum = totalnum;
    }

    public void setCurrentpage(String currentpage) {
        this.currentpage = currentpage;
    }

    public void setTotalpage(int totalpage) {
        this.totalpage = totalpage;
    }

    public void setInfo(List<FriendsInvitationInformationBean> info) {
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

    public List<FriendsInvitationInformationBean> getInfo() {
        return info;
    }
}
