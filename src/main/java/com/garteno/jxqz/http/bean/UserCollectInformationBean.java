/*
 * Read-only collected entry with content, type, name, subtitle, image, comment and agree counts,
 * and ctime. The counts are text, so changing one means parsing it first: "12" becomes 12, then
 * 13.
 */
package com.garteno.jxqz.http.bean;

public class UserCollectInformationBean {

    private String content;
    private String type;
    private String name;
    private String subtitle;
    private String image_default;
    private String comment_count;
    private String agree_count;
    private String ctime;

    public String getContent() {
        return content;
    }

    public String getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getImage_default() {
        return image_default;
    }

    public String getComment_count() {
        return comment_count;
    }

    public String getAgree_count() {
        return agree_count;
    }

    public String getCtime() {
        return ctime;
    }
}
