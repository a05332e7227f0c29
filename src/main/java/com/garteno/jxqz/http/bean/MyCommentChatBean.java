/*
 * Carries one chat-type comment entry: title, target id, body text, creation time, comment count
 * and a list of attached image beans, all set and read through plain accessors.
 */
package com.garteno.jxqz.http.bean;

import java.util.List;

public class MyCommentChatBean {
    private String title;
    private String to_id;
    private String body;
    private String ctime;
    private String comment_count;
    /**
     * The attachment list is stored and returned as the same reference, so changes a caller makes
     * to the returned list show in this bean. It is null until setAttachment_s is called.
     */
    private List<MyCommentChatImageBean> attachment_s;

    public void setTo_id(String to_id) {
        this.to_id = to_id;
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

    public void setComment_count(String comment_count) {
        this.comment_count = comment_count;
    }

    public void setAttachment_s(List<MyCommentChatImageBean> attachment_s) {
        this.attachment_s = attachment_s;
    }

    public String getTo_id() {
        return to_id;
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

    public String getComment_count() {
        return comment_count;
    }

    public List<MyCommentChatImageBean> getAttachment_s() {
        return attachment_s;
    }
}
