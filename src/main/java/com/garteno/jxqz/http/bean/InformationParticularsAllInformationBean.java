/*
 * Holds one content item: content and parent ids, title, creation time, body_url, three counters,
 * is_favorite and is_agree as ints, and the author's nickname, userid, user_type and number. The
 * counters are strings while the two states are ints, so callers handle them differently. The
 * class has accessors only.
 */
package com.garteno.jxqz.http.bean;

public class InformationParticularsAllInformationBean {
    private String content_id;
    private String title;
    private String parent_id;
    private String ctime;
    /**
     * body_url is kept as a string. It is neither fetched nor validated here.
     */
    private String body_url;
    /**
     * favorite_count, agree_count and comment_count are strings. Bumping one after a local action
     * means parse, add and store the text again, so "9" becomes "10".
     */
    private String favorite_count;
    private String agree_count;
    private String comment_count;
    /**
     * is_favorite and is_agree read 0 when unset, and this class does not limit them to any set of
     * values.
     */
    private int is_favorite;
    private int is_agree;
    private String nickname;
    private String userid;
    private String user_type;
    /**
     * number is free text with no format rule applied in this class.
     */
    private String number;

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getUser_type() {
        return user_type;
    }

    public void setUser_type(String user_type) {
        this.user_type = user_type;
    }

    public void setContent_id(String content_id) {
        this.content_id = content_id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setParent_id(String parent_id) {
        this.parent_id = parent_id;
    }

    public void setCtime(String ctime) {
        this.ctime = ctime;
    }

    public void setBody_url(String body_url) {
        this.body_url = body_url;
    }

    public void setFavorite_count(String favorite_count) {
        this.favorite_count = favorite_count;
    }

    public void setAgree_count(String agree_count) {
        this.agree_count = agree_count;
    }

    public void setComment_count(String comment_count) {
        this.comment_count = comment_count;
    }

    public void setIs_favorite(int is_favorite) {
        this.is_favorite = is_favorite;
    }

    public void setIs_agree(int is_agree) {
        this.is_agree = is_agree;
    }

    public String getContent_id() {
        return content_id;
    }

    public String getTitle() {
        return title;
    }

    public String getParent_id() {
        return parent_id;
    }

    public String getCtime() {
        return ctime;
    }

    public String getBody_url() {
        return body_url;
    }

    public String getFavorite_count() {
        return favorite_count;
    }

    public String getAgree_count() {
        return agree_count;
    }

    public String getComment_count() {
        return comment_count;
    }

    public int getIs_favorite() {
        return is_favorite;
    }

    public int getIs_agree() {
        return is_agree;
    }
}
