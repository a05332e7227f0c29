/*
 * Pairs one page of OrderCommendityBean entries with the total page count.
 */
package com.garteno.jxqz.data;

import com.garteno.jxqz.http.bean.OrderCommendityBean;

import java.util.List;

/**
 * 订单商品分页数据。
 */
public class OrderCommendityData {

    /**
     * An int total page count that reads 0 until set.
     */
    private int totalPage;
    private List<OrderCommendityBean> list;

    public int getTotalPage() {
        return totalPage;
    }

    public void setTotalPage(int totalPage) {
        this.totalPage = totalPage;
    }

    public List<OrderCommendityBean> getList() {
        return list;
    }

    public void setList(List<OrderCommendityBean> list) {
        this.list = list;
    }
}
