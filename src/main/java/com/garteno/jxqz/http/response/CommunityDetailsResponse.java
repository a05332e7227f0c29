/*
 * Holds a single CommunityDetailsBean as data; getData returns that object itself, or null if
 * setData never ran.
 */
package com.garteno.jxqz.http.response;

import com.garteno.jxqz.http.JXQZHttpResponse;
import com.garteno.jxqz.http.bean.CommunityDetailsBean;

/**
 * 社区详情接口response
 */
public class CommunityDetailsResponse extends JXQZHttpResponse {

    private CommunityDetailsBean data;

    public void setData(CommunityDetailsBean data) {
        this.data = data;
    }

    public CommunityDetailsBean getData() {
        return data;
    }
}
