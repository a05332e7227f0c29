/*
 * Response wrapper whose data holds a list of information entries. Each InfoBean carries an id,
 * type, title, subtitle, an is_more_pic value, up to three image strings, comment and agree
 * counts, rev and a creation time, all read-only text.
 */
package com.garteno.jxqz.http.bean;

import java.util.List;

public class InformationBean {

    /**
     * status is an int and reads 0 until set; msg and data stay null, so check data before calling
     * getInfo on it.
     */
    private int status;
    private String msg;
    private DataBean data;

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private List<InfoBean> info;

        public List<InfoBean> getInfo() {
            return info;
        }

        public static class InfoBean {

            private String content_id;
            private String type;
            private String title;
            private String subtitle;
            /**
             * is_more_pic is text and independent of the image fields, so image_2 and image_3 can
             * be null whatever it holds.
             */
            private String is_more_pic;
            private String image;
            private String image_2;
            private String image_3;
            private String comment_count;
            private String agree_count;
            private String rev;
            private String ctime;

            public String getContent_id() {
                return content_id;
            }

            public String getType() {
                return type;
            }

            public String getTitle() {
                return title;
            }

            public String getSubtitle() {
                return subtitle;
            }

            public String getIs_more_pic() {
                return is_more_pic;
            }

            public String getImage() {
                return image;
            }

            public String getImage_2() {
                return image_2;
            }

            public String getImage_3() {
                return image_3;
            }

            public String getComment_count() {
                return comment_count;
            }

            public String getAgree_count() {
                return agree_count;
            }

            public String getRev() {
                return rev;
            }

            public String getCtime() {
                return ctime;
            }
        }
    }
}
