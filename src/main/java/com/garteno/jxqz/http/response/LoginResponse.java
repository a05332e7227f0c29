/*
 * Carries the login result: a nested DataBean holds the user id, phone number and token as plain
 * strings, each with its own getter and setter and no checks on format or emptiness.
 */
package com.garteno.jxqz.http.response;

import com.garteno.jxqz.http.JXQZHttpResponse;

/**
 * 登录接口的返回：用户 id、手机号和登录凭证。
 */
public class LoginResponse extends JXQZHttpResponse {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        private String userid;
        private String phone;
        /**
         * The token is stored and returned as it is; nothing in this class caches or persists it.
         */
        private String token;

        public String getUserid() {
            return userid;
        }

        public void setUserid(String userid) {
            this.userid = userid;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getToken() {
            return token;
        }

        public void setToken(String token) {
            this.token = token;
        }
    }
}
