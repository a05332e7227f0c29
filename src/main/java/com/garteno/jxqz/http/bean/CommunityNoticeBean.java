/*
 * Carries a single notice text, which is null until populated.
 */
package com.garteno.jxqz.http.bean;

public class CommunityNoticeBean {

    private String text;

    public String getText() {
        return text;
    }
}
