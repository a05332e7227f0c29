/*
 * Response wrapper that carries a list of UserCollectCommodityBean entries next to the inherited
 * status fields.
 */
package com.garteno.jxqz.http.response;

import com.garteno.jxqz.http.JXQZHttpResponse;
import com.garteno.jxqz.http.bean.UserCollectCommodityBean;

import java.util.List;

public class UserCollectCommodityResponse extends JXQZHttpResponse {
    /**
     * Null if the parsed reply has no data key, since Gson leaves absent fields unset.
     */
    private List<UserCollectCommodityBean> data;

    public List<UserCollectCommodityBean> getData() {
        return data;
    }

    public void setData(List<UserCollectCommodityBean> data) {
        this.data = data;
    }
}
