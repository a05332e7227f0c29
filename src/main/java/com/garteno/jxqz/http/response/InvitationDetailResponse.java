/*
 * The data for this response is a HomeChatContentInformationBean, a type not named after this
 * class, stored and returned through plain accessors.
 */
package com.garteno.jxqz.http.response;

import com.garteno.jxqz.http.JXQZHttpResponse;
import com.garteno.jxqz.http.bean.HomeChatContentInformationBean;

/**
 * 描述：帖子详情http返回
 */

public class InvitationDetailResponse extends JXQZHttpResponse {
    private HomeChatContentInformationBean data;

    public HomeChatContentInformationBean getData() {
        return data;
    }

    public void setData(HomeChatContentInformationBean data) {
        this.data = data;
    }
}
