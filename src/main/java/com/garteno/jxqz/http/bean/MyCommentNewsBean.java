/*
 * Holds a news-style entry that a comment points to: type, target id, name, subtitle, creation
 * time, image, and agree and comment counts, all as Strings behind plain accessors.
 */
package com.garteno.jxqz.http.bean;

/**
 * No field is validated or derived here; each getter returns the value its setter last stored, or
 * null.
 */
public class MyCommentNewsBean {
    private String type;

    private String to_id;
    private String name;
    private String subtitle;
    private String ctime;
    private String image_default;
    /**
     * The counts are kept as Strings, so changing agree_count or comment_count locally means
     * parsing the text, adding to it and writing it back through the setter.
     */
    private String agree_count;
    private String comment_count;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setTo_id(String to_id) {
        this.to_id = to_id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setCtime(String ctime) {
        this.ctime = ctime;
    }

    public void setImage_default(String image_default) {
        this.image_default = image_default;
    }

    public void setAgree_count(String agree_count) {
        this.agree_count = agree_count;
    }

    public void setComment_count(String comment_count) {
        this.comment_count = comment_count;
    }

    public String getTo_id() {
        return to_id;
    }

    public String getName() {
        return name;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getCtime() {
        return ctime;
    }

    public String getImage_default() {
        return image_default;
    }

    public String getAgree_count() {
        return agree_count;
    }

    public String getComment_count() {
        return comment_count;
    }
}
