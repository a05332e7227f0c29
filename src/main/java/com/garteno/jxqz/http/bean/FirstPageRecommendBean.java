/*
 * Page of recommended entries; currentpage is text here, unlike the int currentpage of
 * CommodityClassifyBean.
 */
package com.garteno.jxqz.http.bean;

import java.util.List;

public class FirstPageRecommendBean {

    private String currentpage;
    private List<FirstPageRecommendList> info;

    public String getCurrentpage() {
        return currentpage;
    }

    public List<FirstPageRecommendList> getInfo() {
        return info;
    }
}
