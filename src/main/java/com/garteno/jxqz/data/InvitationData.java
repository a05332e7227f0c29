/*
 * Holds one post for display: author head and nickname, title, content, a date and a time kept as
 * separate strings, a comment count and three picture values. It only stores values; nothing here
 * parses the date or time or links the pictures to each other.
 */
package com.garteno.jxqz.data;

public class InvitationData {

    /**
     * The head and the three picture fields are ints, not strings, so whatever sets them decides
     * what each number refers to; 0 is the default when unset.
     */
    private int userHead;
    private String userNickName;
    private String invitationTitle;
    private String invitationContent;
    /**
     * Date and time are separate strings, so sorting or comparing posts means the caller must join
     * and parse both.
     */
    private String invitationDate;
    private String invitationTime;
    /**
     * Starts at 0, and the setter takes any int.
     */
    private int commentCount;
    /**
     * There are exactly three picture slots, each with its own getter and setter; a post cannot
     * hold more, and unused slots stay 0.
     */
    private int userFirstUploadPicture;
    private int userSecondUploadPicture;
    private int userThirdUploadPicture;

    public int getUserHead() {
        return userHead;
    }

    public void setUserHead(int userHead) {
        this.userHead = userHead;
    }

    public String getUserNickName() {
        return userNickName;
    }

    public void setUserNickName(String userNickName) {
        this.userNickName = userNickName;
    }

    public String getInvitationTitle() {
        return invitationTitle;
    }

    public void setInvitationTitle(String invitationTitle) {
        this.invitationTitle = invitationTitle;
    }

    public String getInvitationContent() {
        return invitationContent;
    }

    public void setInvitationContent(String invitationContent) {
        this.invitationContent = invitationContent;
    }

    public String getInvitationDate() {
        return invitationDate;
    }

    public void setInvitationDate(String invitationDate) {
        this.invitationDate = invitationDate;
    }

    public String getInvitationTime() {
        return invitationTime;
    }

    public void setInvitationTime(String invitationTime) {
        this.invitationTime = invitationTime;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public int getUserFirstUploadPicture() {
        return userFirstUploadPicture;
    }

    public void setUserFirstUploadPicture(int userFirstUploadPicture) {
        this.userFirstUploadPicture = userFirstUploadPicture;
    }

    public int getUserSecondUploadPicture() {
        return userSecondUploadPicture;
    }

    public void setUserSecondUploadPicture(int userSecondUploadPicture) {
        this.userSecondUploadPicture = userSecondUploadPicture;
    }

    public int getUserThirdUploadPicture() {
        return userThirdUploadPicture;
    }

    public void setUserThirdUploadPicture(int userThirdUploadPicture) {
        this.userThirdUploadPicture = userThirdUploadPicture;
    }
}
