/*
 * Carries a list of NearByStoreBean as the response data; getData returns the same list reference
 * that setData stored.
 */
package com.garteno.jxqz.http.response;

import com.garteno.jxqz.http.JXQZHttpResponse;
import com.garteno.jxqz.http.bean.NearByStoreBean;

import java.util.List;

public class NearByStoreResponse extends JXQZHttpResponse {
    private List<NearByStoreBean> data;

    public List<NearByStoreBean> getData() {
        return data;
    }

    public void setData(List<NearByStoreBean> data) {
        this.data = data;
    }
}
