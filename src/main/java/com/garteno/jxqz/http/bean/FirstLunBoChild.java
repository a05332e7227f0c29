/*
 * Read-only entry with a type, title, image path, link type and link URL; the same link pair
 * appears on FirstDaohangChild and AdBean.
 */
package com.garteno.jxqz.http.bean;

public class FirstLunBoChild {

    private String type;
    private String title;
    private String img_path;
    private String link_type;
    private String link_url;

    public String getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getImg_path() {
        return img_path;
    }

    public String getLink_type() {
        return link_type;
    }

    public String getLink_url() {
        return link_url;
    }
}
