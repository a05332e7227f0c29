package com.garteno.jxqz.http.response;

import com.garteno.jxqz.http.JXQZHttpResponse;
import com.garteno.jxqz.http.bean.ForgetPzwpdjBean;

/**
 * Carries one ForgetPzwpdjBean as data, which is null until set.
 */
public class ForgetPasswordResponse extends JXQZHttpResponse {

    private ForgetPzwpdjBean data;

    public ForgetPzwpdjBean getData() {
        return data;
    }

    public void setData(ForgetPzwpdjBean data) {
        this.data = data;
    }
}
