/*
 * Read-only holder of one reply content string, null until set.
 */
package com.garteno.jxqz.http.bean;

public class OtherCommentReplyBean {

    private String content;

    public String getContent() {
        return content;
    }
}
