/*
 * Wraps one image path string, img_path, behind a setter and getter.
 */
package com.garteno.jxqz.http.bean;

public class FriendsInvitationImageBean {
    private String img_path;

    public void setImg_path(String img_path) {
        this.img_path = img_path;
    }

    public String getImg_path() {
        return img_path;
    }
}
