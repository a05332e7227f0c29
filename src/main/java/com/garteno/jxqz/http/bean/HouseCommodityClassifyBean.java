/*
 * Same layout as CommodityClassifyBean: an int current page and a list of store entries for that
 * page.
 */
package com.garteno.jxqz.http.bean;

import java.util.List;

public class HouseCommodityClassifyBean {

    private int currentpage;
    private List<CommodityClassifySecondBean> info;

    public int getCurrentpage() {
        return currentpage;
    }

    public List<CommodityClassifySecondBean> getInfo() {
        return info;
    }
}
