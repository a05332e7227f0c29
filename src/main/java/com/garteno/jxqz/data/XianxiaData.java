/*
 * Wraps one XianxiaGoodsInfo behind a getter and setter, with null as its value until set.
 */
package com.garteno.jxqz.data;

import com.garteno.jxqz.http.bean.XianxiaGoodsInfo;

public class XianxiaData {

    private XianxiaGoodsInfo goodsInfo;

    public XianxiaGoodsInfo getGoodsInfo() {
        return goodsInfo;
    }

    public void setGoodsInfo(XianxiaGoodsInfo goodsInfo) {
        this.goodsInfo = goodsInfo;
    }
}
