/*
 * Extends JXQZHttpResponse with one ReplyMessageBean in data. setData replaces it, and getData
 * returns the latest stored reference unchanged.
 */
package com.garteno.jxqz.http.response;

import com.garteno.jxqz.http.JXQZHttpResponse;
import com.garteno.jxqz.http.bean.ReplyMessageBean;

public class ReplyMessageResponse extends JXQZHttpResponse {
    private ReplyMessageBean data;

    public void setData(ReplyMessageBean data) {
        this.data = data;
    }

    public ReplyMessageBean getData() {
        return data;
    }
}
