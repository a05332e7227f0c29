/*
 * Read-only reply record with a target id, title, content, comment count and time; the count is a
 * string and must be parsed before any arithmetic.
 */
package com.garteno.jxqz.http.bean;

public class ReplyMessageInformationBean {

    private String to_id;
    private String title;
    private String content;
    private String commentcount;
    private String ctime;

    public String getTo_id() {
        return to_id;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getCommentcount() {
        return commentcount;
    }

    public String getCtime() {
        return ctime;
    }
}
