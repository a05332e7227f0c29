/*
 * One page of store goods: currentpage as text and the list of StoreGoodsList entries.
 */
package com.garteno.jxqz.http.bean;

import java.util.List;

public class StoreGoodsBean {

    private String currentpage;
    private List<StoreGoodsList> info;

    public String getCurrentpage() {
        return currentpage;
    }

    public List<StoreGoodsList> getInfo() {
        return info;
    }
}
