/*
 * A message text and its creation time, both text and read-only.
 */
package com.garteno.jxqz.http.bean;

public class HistoryMessageBean {

    private String text;
    private String ctime;

    public String getText() {
        return text;
    }

    public String getCtime() {
        return ctime;
    }
}
