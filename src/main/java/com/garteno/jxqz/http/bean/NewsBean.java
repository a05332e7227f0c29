/*
 * Read-only news or message item with eight strings: content and sender ids, nickname, avatar,
 * status, text, title and time. Status is kept as text, so callers compare strings rather than
 * numbers.
 */
package com.garteno.jxqz.http.bean;

public class NewsBean {

    private String content_id;
    private String from_id;
    private String nickname;
    private String avatar;
    private String status;
    private String text;
    private String title;
    private String ctime;

    public String getContent_id() {
        return content_id;
    }

    public String getFrom_id() {
        return from_id;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getStatus() {
        return status;
    }

    public String getText() {
        return text;
    }

    public String getTitle() {
        return title;
    }

    public String getCtime() {
        return ctime;
    }
}
