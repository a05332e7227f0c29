/*
 * One comment with author data, content, time, rank, agree data, image strings, a reply list and a
 * local showNum counter. Most fields have setters, so an entry can be built or edited on the
 * client; gender, level, rank_base and img_content are read-only.
 */
package com.garteno.jxqz.http.bean;

import java.util.List;

public class InformationParticularsAllCommentInformationBean {

    private String id;
    private String userid;
    private String to_id;
    private String nickname;
    private String avatar;
    private String gender;
    private String level;
    private String content;
    /**
     * ctime is text and writable through setCtime, so any date handling must parse it.
     */
    private String ctime;
    private String rank_base;
    private String agree_count;
    /**
     * agree_count and is_agree are both text and writable; raising the count from "3" to "4" means
     * parsing, adding one and calling setAgree_count with the new string.
     */
    private String is_agree;
    private List<String> img_content;
    private List<InformationParticularsAllCommentReplayBean> replay;
    /**
     * showNum is an int that starts at 0 and changes only through setShowNum; nothing here ties it
     * to the size of replay.
     */
    private int showNum;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getTo_id() {
        return to_id;
    }

    public void setTo_id(String to_id) {
        this.to_id = to_id;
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

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getGender() {
        return gender;
    }

    public String getLevel() {
        return level;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCtime() {
        return ctime;
    }

    public void setCtime(String ctime) {
        this.ctime = ctime;
    }

    public String getRank_base() {
        return rank_base;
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

    public List<String> getImg_content() {
        return img_content;
    }

    public List<InformationParticularsAllCommentReplayBean> getReplay() {
        return replay;
    }

    /**
     * Named setReply, it writes the replay field that getReplay reads, and it stores the given
     * list reference without copying its entries.
     */
    public void setReply(List<InformationParticularsAllCommentReplayBean> replay) {
        this.replay = replay;
    }

    public int getShowNum() {
        return showNum;
    }

    public void setShowNum(int showNum) {
        this.showNum = showNum;
    }
}
