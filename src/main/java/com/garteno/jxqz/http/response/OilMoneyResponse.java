/*
 * Adds a list of OilMoneyData to JXQZHttpResponse. getData returns the stored list itself, so
 * edits made by a caller change this response's contents.
 */
package com.garteno.jxqz.http.response;

import com.garteno.jxqz.data.OilMoneyData;
import com.garteno.jxqz.http.JXQZHttpResponse;

import java.util.List;

public class OilMoneyResponse extends JXQZHttpResponse {

    private List<OilMoneyData> data;

    public List<OilMoneyData> getData() {
        return data;
    }

    public void setData(List<OilMoneyData> data) {
        this.data = data;
    }
}
