/*
 * Adds a single HouseCommodityClassifyBean data field to JXQZHttpResponse, with accessors and no
 * other logic, defaults or validation of its own.
 */
package com.garteno.jxqz.http.response;

import com.garteno.jxqz.http.JXQZHttpResponse;
import com.garteno.jxqz.http.bean.HouseCommodityClassifyBean;

/**
 * 描述：http返回
 */

public class HouseCommodityClassifyResponse extends JXQZHttpResponse {
    private HouseCommodityClassifyBean data;

    public HouseCommodityClassifyBean getData() {
        return data;
    }

    public void setData(HouseCommodityClassifyBean data) {
        this.data = data;
    }
}
