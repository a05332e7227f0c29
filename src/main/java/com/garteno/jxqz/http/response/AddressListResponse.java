/*
 * Holds the address entries as a list of AddressListBean; getData returns that same list, or null
 * if unset.
 */
package com.garteno.jxqz.http.response;

import com.garteno.jxqz.http.JXQZHttpResponse;
import com.garteno.jxqz.http.bean.AddressListBean;

import java.util.List;

/**
 * 地址列表response
 */

public class AddressListResponse extends JXQZHttpResponse {

    private List<AddressListBean> data;

    public List<AddressListBean> getData() {
        return data;
    }

    public void setData(List<AddressListBean> data) {
        this.data = data;
    }
}
