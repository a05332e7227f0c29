/*
 * One invitation post: content id, title, body, creation time, author id, comment count and its
 * image attachments as a list of MyInvitationImageBean.
 */
package com.garteno.jxqz.http.bean;

import java.util.List;

/**
 * Instances are the entries of MyInvitationBean's info list. Each getter returns the value its
 * setter stored, or null.
 */
public class MyInvitationInformationBean {
    private String content_id;
    private String title;
    private String body;
    private String ctime;
    private String userid;
    private String comment_count;
    /**
     * The attachment list is held by reference, not copied, so a caller that edits the returned
     * list edits this post's attachments. An unset list is null, not empty.
     */
    private List<MyInvitationImageBean> attachment_s;

    public void setContent_id(String content_id) {
        this.content_id = content_id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public void setCtime(String ctime) {
        this.ctime = ctime;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public void setComment_count(String comment_count) {
        this.comment_count = comment_count;
    }

    public void setAttachment_s(List<MyInvitationImageBean> attachment_s) {
        this.attachment_s = attachment_s;
    }

    public String getContent_id() {
        return content_id;
    }

    public String getTitle() {
        return title;
    }

    public String getBody() {
        return body;
    }

    public String getCtime() {
        return ctime;
    }

    public String getUserid() {
        return userid;
    }

    public String getComment_count() {
        return comment_count;
    }

    public List<MyInvitationImageBean> getAttachment_s() {
        return attachment_s;
    }
}
