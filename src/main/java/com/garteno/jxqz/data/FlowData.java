/*
 * Wraps the list of FlowBean packages; the getter returns the stored list itself, which is null
 * until set.
 */
package com.garteno.jxqz.data;

import com.garteno.jxqz.http.bean.FlowBean;

import java.util.List;

/**
 * 流量充值套餐列表。
 */
public class FlowData {

    private List<FlowBean> list;

    public List<FlowBean> getList() {
        return list;
    }

    public void setList(List<FlowBean> list) {
        this.list = list;
    }
}
