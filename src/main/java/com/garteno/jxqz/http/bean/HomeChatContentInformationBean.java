/*
 * One post entry with author data, title, body, type, the top and isManager values, counters and
 * image attachments. Only agree_count and is_agree have setters, so they are the fields a caller
 * can update after loading.
 */
package com.garteno.jxqz.http.bean;

import java.util.List;

public class HomeChatContentInformationBean {

    private String content_id;
    private String userid;
    private String nickname;
    private String avatar;
    private String title;
    private String body;
    private String type;
    private String top;
    private String isManager;
    private String ctime;
    private String comment_count;
    /**
     * Both counters are text; raising agree_count from "5" to "6" means parsing it, adding one and
     * writing the string back with setAgree_count.
     */
    private String agree_count;
    private String is_agree;
    /**
     * Each attachment is a HomeChatContentPictureBean holding one img_path.
     */
    private List<HomeChatContentPictureBean> attachment_s;

    public String getContent_id() {
        return content_id;
    }

    public String getUserid() {
        return userid;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getTitle() {
        return title;
    }

    public String getBody() {
        return body;
    }

    public String getType() {
        return type;
    }

    public String getTop() {
        return top;
    }

    public String getIsManager() {
        return isManager;
    }

    public String getCtime() {
        return ctime;
    }

    public String getComment_count() {
        return comment_count;
    }

    public String getAgree_count() {
        return agree_count;
    }

    public void setAgree_count(String agree_count) {
        this.agree_count = agree_count;
    }

    public String getIs_agree() {
        return is_agree;
    }

    public void setIs_agree(String is_agree) {
        this.is_agree = is_agree;
    }

    public List<HomeChatContentPictureBean> getAttachment_s() {
        return attachment_s;
    }
}
