/*
 * Carries a comment submission as three strings: score, to_id and commentid. Score is text, so
 * numeric use needs parsing, and every field stays null until set.
 */
package com.garteno.jxqz.http.bean;

public class SendCommentBean {

    private String score;
    private String to_id;


    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getTo_id() {
        return to_id;
    }

    public void setTo_id(String to_id) {
        this.to_id = to_id;
    }
    /**
     * Declared after the other accessors; field order has no effect on how these accessors behave.
     */
    private String commentid;

    public String getCommentid() {
        return commentid;
    }

    public void setCommentid(String commentid) {
        this.commentid = commentid;
    }
}
