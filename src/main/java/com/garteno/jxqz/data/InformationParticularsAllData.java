/*
 * Holds one comment with its counters, a liked flag and a list of
 * InformationParticularsPersonReplyData replies. Values are only stored and returned, and no count
 * is derived from the list, so commentNum and the list size can differ unless the caller keeps
 * them in step.
 */
package com.garteno.jxqz.data;

import java.util.List;

public class InformationParticularsAllData {

    private String commentPersonName;//评论人昵称
    private String commentPersonSay;//评论人的言论
    private String time;//时间
    /**
     * All three counters start at 0, and the setters accept any int, negatives included.
     */
    private int likeNum;//点赞数
    private int commentNum;//评论数
    private int showNum;//显示更多评论数
    private boolean personLike;//是否点赞
    /**
     * Starts null rather than empty, so callers must check it before iterating.
     */
    private List<InformationParticularsPersonReplyData> list;

    public int getShowNum() {
        return showNum;
    }

    public void setShowNum(int showNum) {
        this.showNum = showNum;
    }

    public String getCommentPersonName() {
        return commentPersonName;
    }

    public void setCommentPersonName(String commentPersonName) {
        this.commentPersonName = commentPersonName;
    }

    public String getCommentPersonSay() {
        return commentPersonSay;
    }

    public void setCommentPersonSay(String commentPersonSay) {
        this.commentPersonSay = commentPersonSay;
    }

    public List<InformationParticularsPersonReplyData> getList() {
        return list;
    }

    public void setList(List<InformationParticularsPersonReplyData> list) {
        this.list = list;
    }

    public int getLikeNum() {
        return likeNum;
    }

    public void setLikeNum(int likeNum) {
        this.likeNum = likeNum;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public int getCommentNum() {
        return commentNum;
    }

    public void setCommentNum(int commentNum) {
        this.commentNum = commentNum;
    }

    /**
     * Starts false until setPersonLike(true) is called.
     */
    public boolean isPersonLike() {
        return personLike;
    }

    public void setPersonLike(boolean personLike) {
        this.personLike = personLike;
    }
}
