/*
 * One page of TenMoneyInfoBean entries with currentpage text; the list is typed as ArrayList, not
 * List.
 */
package com.garteno.jxqz.http.bean;

import java.util.ArrayList;

public class TenMoneyBean {

    private String currentpage;
    private ArrayList<TenMoneyInfoBean> info;

    public String getCurrentpage() {
        return currentpage;
    }

    public ArrayList<TenMoneyInfoBean> getInfo() {
        return info;
    }
}
