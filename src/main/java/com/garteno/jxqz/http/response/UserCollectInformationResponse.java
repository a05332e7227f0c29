/*
 * Response wrapper with a list of UserCollectInformationBean entries; the community-add listener
 * parses replies into it and reads only the inherited status and message.
 */
package com.garteno.jxqz.http.response;

import com.garteno.jxqz.http.JXQZHttpResponse;
import com.garteno.jxqz.http.bean.UserCollectInformationBean;

import java.util.List;

public class UserCollectInformationResponse extends JXQZHttpResponse {
    private List<UserCollectInformationBean> data;

    public List<UserCollectInformationBean> getData() {
        return data;
    }

    public void setData(List<UserCollectInformationBean> data) {
        this.data = data;
    }
}
