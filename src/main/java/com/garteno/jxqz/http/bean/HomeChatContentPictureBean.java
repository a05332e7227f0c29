/*
 * Wraps one image path string, which is null until populated.
 */
package com.garteno.jxqz.http.bean;

public class HomeChatContentPictureBean {

    private String img_path;

    public String getImg_path() {
        return img_path;
    }
}
