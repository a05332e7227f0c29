/*
 * Pairs the JXQZHttpResponse base with one MyCouponBean data object behind a plain getter and
 * setter.
 */
package com.garteno.jxqz.http.response;

import com.garteno.jxqz.http.JXQZHttpResponse;
import com.garteno.jxqz.http.bean.MyCouponBean;

/**
 * 描述：我的优惠券返回
 */

public class MyCouponResponse extends JXQZHttpResponse {
    private MyCouponBean data;

    public MyCouponBean getData() {
        return data;
    }

    public void setData(MyCouponBean data) {
        this.data = data;
    }
}
