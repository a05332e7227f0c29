/*
 * Carries one AreaBean as data on top of the shared JXQZHttpResponse fields.
 */
package com.garteno.jxqz.http.response;

import com.garteno.jxqz.http.JXQZHttpResponse;
import com.garteno.jxqz.http.bean.AreaBean;

public class AreaResponse extends JXQZHttpResponse {


    private AreaBean data;

    public AreaBean getData() {
        return data;
    }

    public void setData(AreaBean data) {
        this.data = data;
    }
}
