/*
 * Mutable holder of one content string, readable and writable with no checks.
 */
package com.garteno.jxqz.http.bean;

public class MyCommentBean {

    private String content;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
