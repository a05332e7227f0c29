/*
 * Extends JXQZHttpResponse with a RobOrderData field, data, which is null until assigned and is
 * returned without copying.
 */
package com.garteno.jxqz.http.response;

import com.garteno.jxqz.data.RobOrderData;
import com.garteno.jxqz.http.JXQZHttpResponse;

public class RobOrderResponse extends JXQZHttpResponse {

    private RobOrderData data;

    public RobOrderData getData() {
        return data;
    }

    public void setData(RobOrderData data) {
        this.data = data;
    }
}
