/*
 * Pairs an id with a content text, set by the constructor or the setters; with no getters, outside
 * code can read them only reflectively.
 */
package com.garteno.jxqz.http.bean;

public class SecretAnswerBean {

    private String id;
    private String content;

    public SecretAnswerBean(String id, String content) {
        this.id = id;
        this.content = content;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
