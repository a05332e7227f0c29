/*
 * Read-only history entry: its content and a time, both as Strings.
 */
package com.garteno.jxqz.http.bean;

public class ActiveHistoryBean {

    private String content;
    private String ctime;

    public String getContent() {
        return content;
    }

    public String getCtime() {
        return ctime;
    }
}
