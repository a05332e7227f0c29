/*
 * Response wrapper that carries a list of StoreCouponBean entries next to the inherited status
 * fields.
 */
package com.garteno.jxqz.http.response;

import com.garteno.jxqz.http.JXQZHttpResponse;
import com.garteno.jxqz.http.bean.StoreCouponBean;

import java.util.List;

public class StoreCouponResponse extends JXQZHttpResponse {
    /**
     * Null if the parsed reply has no data key, since Gson leaves absent fields unset.
     */
    private List<StoreCouponBean> data;

    public List<StoreCouponBean> getData() {
        return data;
    }

    public void setData(List<StoreCouponBean> data) {
        this.data = data;
    }
}
