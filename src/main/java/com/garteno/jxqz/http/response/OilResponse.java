/*
 * Holds the oil card top-up denominations as a List of OilData; data is null until setData is
 * called, so check it before iterating.
 */
package com.garteno.jxqz.http.response;

import com.garteno.jxqz.data.OilData;
import com.garteno.jxqz.http.JXQZHttpResponse;

import java.util.List;

/**
 * 油卡充值面额列表的返回。
 */
public class OilResponse extends JXQZHttpResponse {

    private List<OilData> data;

    public List<OilData> getData() {
        return data;
    }

    public void setData(List<OilData> data) {
        this.data = data;
    }
}
