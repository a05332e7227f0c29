/*
 * Holds a single image path string for an entry in an invitation post's attachment list.
 */
package com.garteno.jxqz.http.bean;

public class MyInvitationImageBean {
    private String img_path;

    public void setImg_path(String img_path) {
        this.img_path = img_path;
    }

    public String getImg_path() {
        return img_path;
    }
}
