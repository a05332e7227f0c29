/*
 * Read-only item with the same nine string fields as MessageListInfoBean (ids, type, title,
 * subtitle, image, counts, rev and time), but the two classes share no common type, so one can't
 * be passed where the other is expected.
 */
package com.garteno.jxqz.http.bean;

public class MyActiveBean {

    private String content_id;
    private String type;
    private String title;
    private String subtitle;
    private String image;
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

    public String getImage() {
        return image;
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
