/*
 * Second-level category entry with an id, a name and a parent id as text; nothing here checks
 * parent_id against the enclosing category.
 */
package com.garteno.jxqz.http.bean;

public class CommodityClassifyListSecondBean {

    private String category_id;
    private String category_name;
    private String parent_id;

    public String getCategory_id() {
        return category_id;
    }

    public String getCategory_name() {
        return category_name;
    }

    public String getParent_id() {
        return parent_id;
    }
}
