/*
 * Carries one CouponDetailsBean as data alongside the inherited JXQZHttpResponse fields, returned
 * as stored.
 */
package com.garteno.jxqz.http.response;

import com.garteno.jxqz.http.JXQZHttpResponse;
import com.garteno.jxqz.http.bean.CouponDetailsBean;

public class CouponDetailsResponse extends JXQZHttpResponse {


    private CouponDetailsBean data;

    public CouponDetailsBean getData() {
        return data;
    }

    public void setData(CouponDetailsBean data) {
        this.data = data;
    }
}
