/*
 * Holds a store's comment list: the store name and comment rows, each with nickname, avatar, text,
 * a score kept as text, creation time and a list of image strings.
 */
package com.garteno.jxqz.activity.yjbl.bean;

import java.util.List;

public class YJBLCommentsBean {

    private String store_name;
    private List<CommentsBean> comments;

    public String getStore_name() {
        return store_name;
    }

    public List<CommentsBean> getComments() {
        return comments;
    }

    public static class CommentsBean {

        private String nickname;
        private String avatar;
        private String content;
        /**
         * score is text; a rating view must parse it and handle a null or non-numeric value there.
         */
        private String score;
        private String create_time;
        private List<String> image;

        public String getNickname() {
            return nickname;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getContent() {
            return content;
        }

        public String getScore() {
            return score;
        }

        public String getCreate_time() {
            return create_time;
        }

        public List<String> getImage() {
            return image;
        }
    }
}
