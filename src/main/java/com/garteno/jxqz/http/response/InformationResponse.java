/*
 * Returns the user profile as a User object held directly in data, with no nested wrapper class
 * around it.
 */
package com.garteno.jxqz.http.response;

import com.garteno.jxqz.http.JXQZHttpResponse;
import com.garteno.jxqz.utils.User;

/**
 * 用户信息接口的返回，data 即当前用户的资料。
 */
public class InformationResponse extends JXQZHttpResponse {

    private User data;

    public User getData() {
        return data;
    }

    public void setData(User data) {
        this.data = data;
    }
}
