/*
 * Extends JXQZHttpResponse with a single OthersBean field, data, stored and returned by reference
 * through its accessors.
 */
package com.garteno.jxqz.http.response;

import com.garteno.jxqz.http.JXQZHttpResponse;
import com.garteno.jxqz.http.bean.OthersBean;

public class OthersResponse extends JXQZHttpResponse {
    private OthersBean data;

    public OthersBean getData() {
        return data;
    }

    public void setData(OthersBean data) {
        this.data = data;
    }
}
