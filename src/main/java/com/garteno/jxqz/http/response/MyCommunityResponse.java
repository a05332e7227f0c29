/*
 * Holds a list of MyCommunityBean as the response data; getData hands back the list reference that
 * setData assigned.
 */
package com.garteno.jxqz.http.response;

import com.garteno.jxqz.http.JXQZHttpResponse;
import com.garteno.jxqz.http.bean.MyCommunityBean;

import java.util.List;

/**
 * 描述：我的小区列表
 */

public class MyCommunityResponse extends JXQZHttpResponse {
    private List<MyCommunityBean> data;

    public List<MyCommunityBean> getData() {
        return data;
    }

    public void setData(List<MyCommunityBean> data) {
        this.data = data;
    }
}
