/*
 * Holds one comment with its author name and int head value, date-time text, content, three
 * boolean state flags, a post picture and content, and a list of CommentShowData. Values are only
 * stored and returned, and the flags depend neither on each other nor on the list, so callers must
 * keep them consistent.
 */
package com.garteno.jxqz.data;

import java.util.List;

public class OtherCommentData {
    private String name;//名字
    private int head;//头像
    private String dateTime;//日期时间
    private String content;//评论内容
    /**
     * All three flags start false; their setters are named setIsThumbs, setIsComment and
     * setIsSubmit, while their getters are isThumbs, isComment and isSubmit.
     */
    private boolean isThumbs;//是否点赞了
    private boolean isComment;//是否评论了
    private boolean isSubmit;//是否提交帖子了
    /**
     * Like head, this is an int, so whatever sets it decides what the number refers to; it is 0
     * when unset.
     */
    private int invitationPicture;//帖子图片
    private String invitationContent;//帖子内容

    /**
     * Starts null, not empty, so callers must check it before looping.
     */
    private List<CommentShowData> commentList;//评论列表

    public List<CommentShowData> getCommentList() {
        return commentList;
    }

    public void setCommentList(List<CommentShowData> commentList) {
        this.commentList = commentList;
    }

    public int getHead() {
        return head;
    }

    public void setHead(int head) {
        this.head = head;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDateTime() {
        return dateTime;
    }

    public void setDateTime(String dateTime) {
        this.dateTime = dateTime;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }


    public int getInvitationPicture() {
        return invitationPicture;
    }

    public void setInvitationPicture(int invitationPicture) {
        this.invitationPicture = invitationPicture;
    }

    public String getInvitationContent() {
        return invitationContent;
    }

    public void setInvitationContent(String invitationContent) {
        this.invitationContent = invitationContent;
    }

    public boolean isThumbs() {
        return isThumbs;
    }

    public void setIsThumbs(boolean isThumbs) {
        this.isThumbs = isThumbs;
    }

    public boolean isComment() {
        return isComment;
    }

    public void setIsComment(boolean isComment) {
        this.isComment = isComment;
    }

    public boolean isSubmit() {
        return isSubmit;
    }

    public void setIsSubmit(boolean isSubmit) {
        this.isSubmit = isSubmit;
    }
}
