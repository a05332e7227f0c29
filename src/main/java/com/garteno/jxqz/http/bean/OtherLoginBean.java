/*
 * Read-only holder of a single user id string, null until set.
 */
package com.garteno.jxqz.http.bean;

public class OtherLoginBean {

    private String userid;

    public String getUserid() {
        return userid;
    }
}
