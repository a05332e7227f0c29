/*
 * Plain carrier for one community article, with one getter and setter per field and no logic;
 * every value, counts included, is stored as a String.
 */
package com.garteno.jxqz.data;

/**
 * 一篇社区文章：标题、副标题、封面、评论数和阅读数。
 */
public class AListData {

    private String content_id;
    private String title;
    private String subtitle;
    private String image;
    /**
     * The count is text, so callers must parse it before any arithmetic; Integer.parseInt throws
     * on null or non-numeric text.
     */
    private String comment_count;
    /**
     * Also a text count; parse it before comparing or summing.
     */
    private String agree_count;

    public String getContent_id() {
        return content_id;
    }

    public void setContent_id(String content_id) {
        this.content_id = content_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getComment_count() {
        return comment_count;
    }

    public void setComment_count(String comment_count) {
        this.comment_count = comment_count;
    }

    public String getAgree_count() {
        return agree_count;
    }

    public void setAgree_count(String agree_count) {
        this.agree_count = agree_count;
    }
}
