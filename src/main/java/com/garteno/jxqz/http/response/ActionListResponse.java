/*
 * Adds one ActionDataBean payload to the inherited JXQZHttpResponse fields; data is null until
 * set.
 */
package com.garteno.jxqz.http.response;

import com.garteno.jxqz.http.JXQZHttpResponse;
import com.garteno.jxqz.http.bean.ActionDataBean;

public class ActionListResponse extends JXQZHttpResponse {

    private ActionDataBean data;

    public ActionDataBean getData() {
        return data;
    }

    public void setData(ActionDataBean data) {
        this.data = data;
    }
}
