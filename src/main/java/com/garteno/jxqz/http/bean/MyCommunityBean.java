package com.garteno.jxqz.http.bean;

public class MyCommunityBean {

    private String content;

    public String getContent() {
        return content;
    }
}
