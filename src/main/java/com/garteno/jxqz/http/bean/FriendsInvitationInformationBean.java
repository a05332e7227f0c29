/*
 * Read-only entry with an id, title, body, author nickname and avatar, creation time, comment
 * count and a list of attachments.
 */
package com.garteno.jxqz.http.bean;

import java.util.List;

public class FriendsInvitationInformationBean {

    private String content_id;
    private String title;
    private String body;
    private String nickname;
    private String avatar;
    private String ctime;
    /**
     * comment_count is text, so showing it as a number or adding to it needs parsing; it is null
     * until set.
     */
    private String comment_count;
    private List<FriendsInvitationImageBean> attachment_s;

    public String getContent_id() {
        return content_id;
    }

    public String getTitle() {
        return title;
    }

    public String getBody() {
        return body;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getCtime() {
        return ctime;
    }

    public String getComment_count() {
        return comment_count;
    }

    public List<FriendsInvitationImageBean> getAttachment_s() {
        return attachment_s;
    }
}
