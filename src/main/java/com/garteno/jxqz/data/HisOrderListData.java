/*
 * Wraps one list of HisOrderListBean items; getList returns the stored list itself, or null before
 * setList.
 */
package com.garteno.jxqz.data;

import com.garteno.jxqz.http.bean.HisOrderListBean;

import java.util.List;

public class HisOrderListData {
    private List<HisOrderListBean> list;

    public List<HisOrderListBean> getList() {
        return list;
    }

    public void setList(List<HisOrderListBean> list) {
        this.list = list;
    }


}
