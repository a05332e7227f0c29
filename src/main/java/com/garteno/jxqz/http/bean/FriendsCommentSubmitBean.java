/*
 * Carries a single commentid string through a plain setter and getter.
 */
package com.garteno.jxqz.http.bean;

public class FriendsCommentSubmitBean {
    private String commentid;

    public void setCommentid(String commentid) {
        this.commentid = commentid;
    }

    public String getCommentid() {
        return commentid;
    }
}
