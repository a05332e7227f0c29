/*
 * Response wrapper that carries one UpdatePhoneBean payload beside the status and message
 * inherited from JXQZHttpResponse.
 */
package com.garteno.jxqz.http.response;

import com.garteno.jxqz.http.JXQZHttpResponse;
import com.garteno.jxqz.http.bean.UpdatePhoneBean;

public class UpdatePhoneResponse extends JXQZHttpResponse {
    private UpdatePhoneBean data;

    public UpdatePhoneBean getData() {
        return data;
    }

    public void setData(UpdatePhoneBean data) {
        this.data = data;
    }
}
