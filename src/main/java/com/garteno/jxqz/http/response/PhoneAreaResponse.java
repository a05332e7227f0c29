/*
 * Extends JXQZHttpResponse with a PhoneAreaBean kept in data, null until setData is called and
 * then returned as stored.
 */
package com.garteno.jxqz.http.response;

import com.garteno.jxqz.http.JXQZHttpResponse;
import com.garteno.jxqz.http.bean.PhoneAreaBean;

public class PhoneAreaResponse extends JXQZHttpResponse {

    private PhoneAreaBean data;

    public PhoneAreaBean getData() {
        return data;
    }

    public void setData(PhoneAreaBean data) {
        this.data = data;
    }
}
