/*
 * Read-only holder of one image path string, null until set.
 */
package com.garteno.jxqz.http.bean;

public class MyCommentChatImageBean {

    private String img_path;

    public String getImg_path() {
        return img_path;
    }
}
