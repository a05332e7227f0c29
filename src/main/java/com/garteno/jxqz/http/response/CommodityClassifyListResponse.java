/*
 * Carries a list of CommodityClassifyListBean, while CommodityClassifyResponse holds a single
 * CommodityClassifyBean instead.
 */
package com.garteno.jxqz.http.response;

import com.garteno.jxqz.http.JXQZHttpResponse;
import com.garteno.jxqz.http.bean.CommodityClassifyListBean;

import java.util.List;

public class CommodityClassifyListResponse extends JXQZHttpResponse {

    private List<CommodityClassifyListBean> data;


    public List<CommodityClassifyListBean> getData() {
        return data;
    }

    public void setData(List<CommodityClassifyListBean> data) {
        this.data = data;
    }
}
