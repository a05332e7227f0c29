/*
 * Read-only pair of a category id and a title, both strings that stay null unless set.
 */
package com.garteno.jxqz.http.bean;

public class MessageClassifyBean {

    private String category_id;
    private String title;

    public String getCategory_id() {
        return category_id;
    }

    public String getTitle() {
        return title;
    }
}
