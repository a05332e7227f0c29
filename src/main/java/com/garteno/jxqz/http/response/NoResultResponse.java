/*
 * Extends JXQZHttpResponse with one data field typed ActionDetailBean, stored and returned as the
 * same reference by its accessors.
 */
package com.garteno.jxqz.http.response;

import com.garteno.jxqz.http.JXQZHttpResponse;
import com.garteno.jxqz.http.bean.ActionDetailBean;

public class NoResultResponse extends JXQZHttpResponse {
    private ActionDetailBean data;

    public ActionDetailBean getData() {
        return data;
    }

    public void setData(ActionDetailBean data) {
        this.data = data;
    }
}
