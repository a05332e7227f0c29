/*
 * One page of store results: the current page number as an int and the list of store entries for
 * that page.
 */
package com.garteno.jxqz.http.bean;

import java.util.List;

public class CommodityClassifyBean {

    private int currentpage;
    private List<CommodityClassifySecondBean> info;

    public int getCurrentpage() {
        return currentpage;
    }

    public List<CommodityClassifySecondBean> getInfo() {
        return info;
    }
}
