/*
 * Read-only article reference: an id and a title, with getters but no setters.
 */
package com.garteno.jxqz.http.bean;

public class AboutArticleBean {

    private String content_id;
    private String title;

    public String getContent_id() {
        return content_id;
    }

    public String getTitle() {
        return title;
    }
}
