/*
 * Carries one repair review: the store, the reviewer's name and avatar, the category, the review
 * text, the score and any attached images. MyCommentsPageData holds lists of these. Every scalar
 * field is a String, and the class has no logic beyond getters and setters.
 */
package com.garteno.jxqz.data;

import java.util.List;

/**
 * 一条报修评价。
 */
public class MyCommentInfoData {

    private String store_name;
    private String username;
    private String avatar;
    /**
     * Comment and completion times are both kept as unparsed text.
     */
    private String comment_time;
    private String complete_time;
    private String category_name;
    private String content;
    /**
     * The score is text, e.g. "4"; convert it with Float.parseFloat or a similar call before any
     * numeric use, and note that this throws on null.
     */
    private String score;
    /**
     * Image URLs or paths are returned as the same list reference, which is null until set.
     */
    private List<String> images;

    public String getStore_name() {
        return store_name;
    }

    public void setStore_name(String store_name) {
        this.store_name = store_name;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getComment_time() {
        return comment_time;
    }

    public void setComment_time(String comment_time) {
        this.comment_time = comment_time;
    }

    public String getComplete_time() {
        return complete_time;
    }

    public void setComplete_time(String complete_time) {
        this.complete_time = complete_time;
    }

    public String getCategory_name() {
        return category_name;
    }

    public void setCategory_name(String category_name) {
        this.category_name = category_name;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public List<String> getImages() {
        return images;
    }

    public void setImages(List<String> images) {
        this.images = images;
    }
}
