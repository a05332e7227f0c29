/*
 * Response wrapper that carries a list of UserCollectShopBean entries next to the inherited status
 * fields.
 */
package com.garteno.jxqz.http.response;

import com.garteno.jxqz.http.JXQZHttpResponse;
import com.garteno.jxqz.http.bean.UserCollectShopBean;

import java.util.List;

public class UserCollectShopResponse extends JXQZHttpResponse {
    /**
     * Null if the parsed reply has no data key, as Gson leaves absent fields unset.
     */
    private List<UserCollectShopBean> data;

    public List<UserCollectShopBean> getData() {
        return data;
    }

    public void setData(List<UserCollectShopBean> data) {
        this.data = data;
    }
}
