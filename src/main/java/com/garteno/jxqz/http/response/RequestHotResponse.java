/*
 * Adds a List of RequestHotBean to JXQZHttpResponse as data. The setter's caller and every getter
 * caller share the same list by reference.
 */
package com.garteno.jxqz.http.response;

import com.garteno.jxqz.http.JXQZHttpResponse;
import com.garteno.jxqz.http.bean.RequestHotBean;

import java.util.List;

public class RequestHotResponse extends JXQZHttpResponse {

    private List<RequestHotBean> data;

    public List<RequestHotBean> getData() {
        return data;
    }

    public void setData(List<RequestHotBean> data) {
        this.data = data;
    }
}
