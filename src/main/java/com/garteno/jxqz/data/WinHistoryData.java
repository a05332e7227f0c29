/*
 * Wraps a list of WinHistoryBean; the getter returns the same reference the setter stored, or null
 * if unset.
 */
package com.garteno.jxqz.data;

import com.garteno.jxqz.http.bean.WinHistoryBean;

import java.util.List;

public class WinHistoryData {
    private List<WinHistoryBean> list;

    public List<WinHistoryBean> getList() {
        return list;
    }

    public void setList(List<WinHistoryBean> list) {
        this.list = list;
    }
}
