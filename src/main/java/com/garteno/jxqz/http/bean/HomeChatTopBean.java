/*
 * Read-only category entry holding an id and a name, both text.
 */
package com.garteno.jxqz.http.bean;

public class HomeChatTopBean {

    private String category_id;
    private String category_name;

    public String getCategory_id() {
        return category_id;
    }

    public String getCategory_name() {
        return category_name;
    }
}
