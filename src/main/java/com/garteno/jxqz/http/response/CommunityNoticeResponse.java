/*
 * Adds one CommunityNoticeBean as data to the inherited response fields; no logic beyond storing
 * it.
 */
package com.garteno.jxqz.http.response;

import com.garteno.jxqz.http.JXQZHttpResponse;
import com.garteno.jxqz.http.bean.CommunityNoticeBean;

/**
 * 社区公告接口响应
 */
public class CommunityNoticeResponse extends JXQZHttpResponse {


    private CommunityNoticeBean data;

    public void setData(CommunityNoticeBean data) {
        this.data = data;
    }

    public CommunityNoticeBean getData() {
        return data;
    }
}
