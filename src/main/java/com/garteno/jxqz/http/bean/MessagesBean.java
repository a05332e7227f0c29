/*
 * Wraps one list of ListBean messages; each message is a read-only set of thirteen strings
 * covering ids, a jump target, a watched flag, text, sender details, images and time. No setters
 * exist, so data arrives only through the private fields, and getList returns the stored list
 * itself, or null when none was set.
 */
package com.garteno.jxqz.http.bean;

import java.util.List;

public class MessagesBean {

    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {

        private String content_id;
        private String store_id;
        private String from_id;
        /**
         * jump2 and jump_id are plain strings; nothing here checks that they agree or maps jump2
         * to a target.
         */
        private String jump2;
        private String jump_id;
        /**
         * Kept as a string rather than a boolean, so callers must compare its text themselves, and
         * it is null when absent.
         */
        private String is_watched;
        private String title;
        private String message;
        private String nickname;
        private String avatar;
        private String image;
        private String image_default;
        private String ctime;

        public String getContent_id() {
            return content_id;
        }

        public String getStore_id() {
            return store_id;
        }

        public String getFrom_id() {
            return from_id;
        }

        public String getJump2() {
            return jump2;
        }

        public String getJump_id() {
            return jump_id;
        }

        public String getIs_watched() {
            return is_watched;
        }

        public String getTitle() {
            return title;
        }

        public String getMessage() {
            return message;
        }

        public String getNickname() {
            return nickname;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getImage() {
            return image;
        }

        public String getImage_default() {
            return image_default;
        }

        public String getCtime() {
            return ctime;
        }
    }
}
