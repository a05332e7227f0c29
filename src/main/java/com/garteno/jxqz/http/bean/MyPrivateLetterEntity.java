/*
 * Letter record with an id, sender id, nickname, avatar, content, date and a list of attachments
 * whose only data is an image path. All fields are read-only.
 */
package com.garteno.jxqz.http.bean;

import java.io.Serializable;
import java.util.List;

/**
 * One private letter. Serializable because it is handed to PrivateLetterActivity as the
 * "myFriend" extra.
 */
public class MyPrivateLetterEntity implements Serializable {

    private String msg_id;
    private String from_id;
    private String nickname;
    private String avatar;
    private String content;
    private String date;
    /**
     * Null when no attachments were set, so callers must check before iterating; when serializing,
     * the runtime list object must itself be serializable.
     */
    private List<AttachmentBean> attachment_s;

    public String getMsg_id() {
        return msg_id;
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

    public String getContent() {
        return content;
    }

    public String getDate() {
        return date;
    }

    public List<AttachmentBean> getAttachment_s() {
        return attachment_s;
    }

    /**
     * Implements Serializable because each letter holds a list of these; without it, serializing a
     * letter that has attachments throws NotSerializableException.
     */
    public static class AttachmentBean implements Serializable {

        private String img_path;

        public String getImg_path() {
            return img_path;
        }
    }
}
