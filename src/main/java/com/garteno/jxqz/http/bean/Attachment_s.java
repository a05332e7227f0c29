/*
 * Holds one image path String, with the same single field as ActivityDetailsAttachmentBean.
 */
package com.garteno.jxqz.http.bean;

public class Attachment_s {
    private String img_path;

    public void setImg_path(String img_path) {
        this.img_path = img_path;
    }

    public String getImg_path() {
        return img_path;
    }
}
