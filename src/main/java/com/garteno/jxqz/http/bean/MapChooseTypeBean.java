/*
 * Mutable pair of a category id and a category name, both strings, with a getter and setter for
 * each; nothing checks or trims the values, so null and empty strings pass through.
 */
package com.garteno.jxqz.http.bean;

public class MapChooseTypeBean {

    private String category_id;
    private String category_name;

    public String getCategory_id() {
        return category_id;
    }

    public void setCategory_id(String category_id) {
        this.category_id = category_id;
    }

    public String getCategory_name() {
        return category_name;
    }

    public void setCategory_name(String category_name) {
        this.category_name = category_name;
    }
}
