/*
 * Parses the launch-screen reply through objectFromData into a status, a server timestamp and a
 * list of adverts. Each advert has an image path plus the content and title fields. All values
 * come straight from Gson with no checks, so the advert list stays null when the reply has none.
 */
package com.garteno.jxqz.data;

import com.google.gson.Gson;

import java.util.List;

/**
 * 启动页广告：服务器时间戳（秒）和广告列表。广告的 content 为背景色，title 为角标数字。
 */
public class WelcomeImage {

    private int status;
    private DataBean data;

    /**
     * Builds a fresh Gson on each call. Null or empty input gives null back, and malformed JSON
     * throws JsonSyntaxException.
     */
    public static WelcomeImage objectFromData(String str) {
        return new Gson().fromJson(str, WelcomeImage.class);
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        /**
         * A long, unlike the int times in SkecillData, so it can hold values past 2147483647.
         */
        private long timestamp;
        private List<AdvertBean> advert;

        public long getTimestamp() {
            return timestamp;
        }

        public void setTimestamp(long timestamp) {
            this.timestamp = timestamp;
        }

        public List<AdvertBean> getAdvert() {
            return advert;
        }

        public void setAdvert(List<AdvertBean> advert) {
            this.advert = advert;
        }

        public static class AdvertBean {

            private String img_path;
            private String content;
            private String title;

            public String getImg_path() {
                return img_path;
            }

            public void setImg_path(String img_path) {
                this.img_path = img_path;
            }

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }
        }
    }
}
