/*
 * Holds six plain values with getters and setters: an int pictureImageView, the strings
 * themeTextView and subtitleTextView, the ints commentTextView and praiseTextView, and a long
 * dateTextView. Despite the view-like names, none of these fields holds an Android view; they are
 * only numbers and strings.
 */
package com.garteno.jxqz.data;

public class ChannelDetailData {
        private int pictureImageView;
        private String themeTextView;
        private String subtitleTextView;
        private int commentTextView;
        private int praiseTextView;
        /**
         * A long that nothing here formats or checks. The setter stores whatever number is passed,
         * and it stays 0 until set.
         */
        private long dateTextView;

        public int getPictureImageView() {
            return pictureImageView;
        }

        public void setPictureImageView(int pictureImageView) {
            this.pictureImageView = pictureImageView;
        }

        public String getThemeTextView() {
            return themeTextView;
        }

        public void setThemeTextView(String themeTextView) {
            this.themeTextView = themeTextView;
        }

        public String getSubtitleTextView() {
            return subtitleTextView;
        }

        public void setSubtitleTextView(String subtitleTextView) {
            this.subtitleTextView = subtitleTextView;
        }

        public int getCommentTextView() {
            return commentTextView;
        }

        public void setCommentTextView(int commentTextView) {
            this.commentTextView = commentTextView;
        }

        public int getPraiseTextView() {
            return praiseTextView;
        }

        public void setPraiseTextView(int praiseTextView) {
            this.praiseTextView = praiseTextView;
        }

        public long getDateTextView() {
            return dateTextView;
        }

        public void setDateTextView(long dateTextView) {
            this.dateTextView = dateTextView;
        }


    }
