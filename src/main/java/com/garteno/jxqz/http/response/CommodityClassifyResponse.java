/*
 * Attaches one CommodityClassifyBean as data to a JXQZHttpResponse; the field stays null until
 * setData runs.
 */
package com.garteno.jxqz.http.response;

import com.garteno.jxqz.http.JXQZHttpResponse;
import com.garteno.jxqz.http.bean.CommodityClassifyBean;

public class CommodityClassifyResponse extends JXQZHttpResponse {

    private CommodityClassifyBean data;

    public CommodityClassifyBean getData() {
        return data;
    }

    public void setData(CommodityClassifyBean data) {
        this.data = data;
    }
}
