/*
 * Wraps one ActivityDetailsBean as the data of a JXQZHttpResponse; the accessors only store and
 * return it.
 */
package com.garteno.jxqz.http.response;

import com.garteno.jxqz.http.JXQZHttpResponse;
import com.garteno.jxqz.http.bean.ActivityDetailsBean;

public class ActivityDetailsResponse extends JXQZHttpResponse {

    private ActivityDetailsBean data;

    public void setData(ActivityDetailsBean data) {
        this.data = data;
    }

    public ActivityDetailsBean getData() {
        return data;
    }
}
