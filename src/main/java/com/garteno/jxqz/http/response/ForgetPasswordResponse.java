package com.garteno.jxqz.http.response;

import com.garteno.jxqz.http.JXQZHttpResponse;
import com.garteno.jxqz.http.bean.ForgetPwdBean;

/**
 * Carries one ForgetPwdBean as data, which is null until set.
 */
public class ForgetPasswordResponse extends JXQZHttpResponse {

    private ForgetPwdBean data;

    public ForgetPwdBean getData() {
        return data;
    }

    public void setData(ForgetPwdBean data) {
        this.data = data;
    }
}
