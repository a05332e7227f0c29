/*
 * One comment entry with an item's name, subtitle and image, the author's nickname and avatar, the
 * content, a time, an is_agree value, a local submit flag and a list of MyCommentBean entries.
 */
package com.garteno.jxqz.http.bean;

import java.util.List;

public class FriendsCommentBean {

    private String id;
    private String to_id;
    private String name;
    private String subtitle;
    private String image_default;
    private String nickname;
    private String avatar;
    private String content;
    private String ctime;
    /**
     * is_agree is text and writable, so a toggle writes a new string back with setIs_agree.
     */
    private String is_agree;
    /**
     * isSubmit is a local boolean that starts false and changes only through setIsSubmit.
     */
    private boolean isSubmit;
    private List<MyCommentBean> mycomment;

    public String getId() {
        return id;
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

    public String getImage_default() {
        return image_default;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getContent() {
        return content;
    }

    public String getCtime() {
        return ctime;
    }

    public String getIs_agree() {
        return is_agree;
    }

    public void setIs_agree(String is_agree) {
        this.is_agree = is_agree;
    }

    public boolean isSubmit() {
        return isSubmit;
    }

    public void setIsSubmit(boolean isSubmit) {
        this.isSubmit = isSubmit;
    }

    public List<MyCommentBean> getMycomment() {
        return mycomment;
    }

    /**
     * Replaces the whole list reference rather than adding to it, and the getter returns that same
     * reference.
     */
    public void setMycomment(List<MyCommentBean> mycomment) {
        this.mycomment = mycomment;
    }
}
