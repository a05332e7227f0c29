/*
 * Read-only holder of one title string, null until set.
 */
package com.garteno.jxqz.http.bean;

public class RequestHotBean {

    private String title;

    public String getTitle() {
        return title;
    }
}
