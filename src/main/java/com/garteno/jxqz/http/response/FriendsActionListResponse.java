/*
 * Wraps a FriendsActionDataBean as the data payload of a JXQZHttpResponse, read and written only
 * through this getter and setter pair.
 */
package com.garteno.jxqz.http.response;

import com.garteno.jxqz.http.JXQZHttpResponse;
import com.garteno.jxqz.http.bean.FriendsActionDataBean;

public class FriendsActionListResponse extends JXQZHttpResponse {
    private FriendsActionDataBean data;

    public FriendsActionDataBean getData() {
        return data;
    }

    public void setData(FriendsActionDataBean data) {
        this.data = data;
    }
}
