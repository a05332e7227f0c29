/*
 * Read-only id and content pair; no code here sets either field.
 */
package com.garteno.jxqz.http.bean;

public class SecretSecurityBean {

    private String id;
    private String content;

    public String getId() {
        return id;
    }

    public String getContent() {
        return content;
    }
}
