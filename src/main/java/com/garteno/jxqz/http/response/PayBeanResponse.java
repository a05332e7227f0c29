/*
 * Subclass of JXQZHttpResponse holding a BeanPayData in data. The accessors neither copy nor check
 * the value.
 */
package com.garteno.jxqz.http.response;

import com.garteno.jxqz.data.BeanPayData;
import com.garteno.jxqz.http.JXQZHttpResponse;

public class PayBeanResponse extends JXQZHttpResponse {

    private BeanPayData data;

    public BeanPayData getData() {
        return data;
    }

    public void setData(BeanPayData data) {
        this.data = data;
    }
}
