/*
 * Returns the update check result in a nested DataBean with one url string; data is null until
 * set, so check it before reading the installer address.
 */
package com.garteno.jxqz.http.response;

import com.garteno.jxqz.http.JXQZHttpResponse;

/**
 * 版本检查的返回，data.url 为新版本安装包下载地址。
 */
public class VersionResponse extends JXQZHttpResponse {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        private String url;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
