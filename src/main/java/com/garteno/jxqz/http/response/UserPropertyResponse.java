/*
 * Response wrapper that carries a single UserPropertyBean payload beside the status and message
 * inherited from JXQZHttpResponse.
 */
package com.garteno.jxqz.http.response;

import com.garteno.jxqz.http.JXQZHttpResponse;
import com.garteno.jxqz.http.bean.UserPropertyBean;

public class UserPropertyResponse extends JXQZHttpResponse {
    private UserPropertyBean data;

    public UserPropertyBean getData() {
        return data;
    }

    public void setData(UserPropertyBean data) {
        this.data = data;
    }
}
