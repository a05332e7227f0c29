/*
 * One entry with a type, title, category id, icon path, link type and link URL, plus a local
 * selected flag.
 */
package com.garteno.jxqz.http.bean;

public class FirstDaohangChild {

    private String type;
    private String title;
    private String category_id;
    private String icon_path;
    private String link_type;
    private String link_url;
    /**
     * selected starts false and changes only through setSelected; the other fields have no setters
     * and keep their populated values.
     */
    private boolean selected;

    public String getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getCategory_id() {
        return category_id;
    }

    public String getIcon_path() {
        return icon_path;
    }

    public String getLink_type() {
        return link_type;
    }

    public String getLink_url() {
        return link_url;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
