/*
 * Holds just a commentid text, null when it was never set.
 */
package com.garteno.jxqz.http.bean;

public class UserCommentBean {

    private String commentid;

    public String getCommentid() {
        return commentid;
    }
}
