/*
 * Holds a store's score summary and a list of comments. Every value is a plain string or a list of
 * strings, with getters only, so callers parse numbers themselves and must allow for null fields.
 */
package com.garteno.jxqz.activity.yjbl.bean;

import java.util.List;

public class CommentBean {

    private ScoreInfoBean score_info;
    private List<CommentsBean> comments;

    public ScoreInfoBean getScore_info() {
        return score_info;
    }

    public List<CommentsBean> getComments() {
        return comments;
    }

    public static class ScoreInfoBean {

        /**
         * The store score and the five comment-level fields are all strings; any arithmetic on
         * them needs parsing first.
         */
        private String store_score;
        private String very_good_comment;
        private String good_comment;
        private String medium_comment;
        private String poor_comment;
        private String very_poor_comment;

        public String getStore_score() {
            return store_score;
        }

        public String getVery_good_comment() {
            return very_good_comment;
        }

        public String getGood_comment() {
            return good_comment;
        }

        public String getMedium_comment() {
            return medium_comment;
        }

        public String getPoor_comment() {
            return poor_comment;
        }

        public String getVery_poor_comment() {
            return very_poor_comment;
        }
    }

    public static class CommentsBean {

        private String nickname;
        private String avatar;
        private String content;
        private String score;
        private String create_time;
        /**
         * Image addresses of one comment; the list is null when it was never filled.
         */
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
