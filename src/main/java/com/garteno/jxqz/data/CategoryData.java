/*
 * One repair item with its id and display name, both kept as text.
 */
package com.garteno.jxqz.data;

/**
 * 一个报修项目。
 */
public class CategoryData {

    /**
     * The id is text, so compare it with equals, not ==.
     */
    private String id;
    private String category_name;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCategory_name() {
        return category_name;
    }

    public void setCategory_name(String category_name) {
        this.category_name = category_name;
    }
}
