/*
 * Carries a list of CommunityDetailsBean, the bean type CommunityDetailsResponse holds singly,
 * alongside the inherited response fields.
 */
package com.garteno.jxqz.http.response;

import com.garteno.jxqz.http.JXQZHttpResponse;
import com.garteno.jxqz.http.bean.CommunityDetailsBean;

import java.util.List;

/**
 * 添加社区respones
 */
public class AddCommunityResponse extends JXQZHttpResponse {

    private List<CommunityDetailsBean> data;

    public List<CommunityDetailsBean> getData() {
        return data;
    }

    public void setData(List<CommunityDetailsBean> data) {
        this.data = data;
    }
}
