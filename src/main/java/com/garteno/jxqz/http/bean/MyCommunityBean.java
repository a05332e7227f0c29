/*
 * Read-only pair of a content string and a store name, both null until set.
 */
package com.garteno.jxqz.http.bean;

public class MyCommunityBean {

    private String content;
    private String store_name;

    public String getContent() {
        return content;
    }

    public String getStore_name() {
        return store_name;
    }
}
