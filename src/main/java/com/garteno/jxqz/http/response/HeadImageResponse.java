/*
 * Wraps the avatar upload reply in a nested DataBean whose single avatar string holds the new
 * image address; both data and avatar stay null until their setters run.
 */
package com.garteno.jxqz.http.response;

import com.garteno.jxqz.http.JXQZHttpResponse;

/**
 * 上传头像的返回，data 带新头像地址。
 */
public class HeadImageResponse extends JXQZHttpResponse {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        private String avatar;

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }
    }
}
