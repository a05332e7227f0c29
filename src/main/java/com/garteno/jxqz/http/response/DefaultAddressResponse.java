/*
 * Carries the pre-order delivery lookup result as one DefaultAddressData payload next to the
 * fields inherited from JXQZHttpResponse; data stays null until setData runs.
 */
package com.garteno.jxqz.http.response;

import com.garteno.jxqz.data.DefaultAddressData;
import com.garteno.jxqz.http.JXQZHttpResponse;

/**
 * 下单前查询配送方式、运费和可选送达时间的返回。
 */
public class DefaultAddressResponse extends JXQZHttpResponse {

    private DefaultAddressData data;

    public DefaultAddressData getData() {
        return data;
    }

    public void setData(DefaultAddressData data) {
        this.data = data;
    }
}
