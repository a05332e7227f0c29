/*
 * Subclass of JXQZHttpResponse that keeps a List of RimPeopleBean in data, passing the same list
 * reference in and out.
 */
package com.garteno.jxqz.http.response;

import com.garteno.jxqz.http.JXQZHttpResponse;
import com.garteno.jxqz.http.bean.RimPeopleBean;

import java.util.List;

/**
 * 人脉
 */
public class RimPeopleResponse extends JXQZHttpResponse {
    private List<RimPeopleBean> data;

    public void setData(List<RimPeopleBean> data) {
        this.data = data;
    }

    public List<RimPeopleBean> getData() {
        return data;
    }
}
