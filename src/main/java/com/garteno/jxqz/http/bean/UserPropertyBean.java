/*
 * Read-only single text field bts_bean, null when not set.
 */
package com.garteno.jxqz.http.bean;

public class UserPropertyBean {

    private String bts_bean;

    public String getBts_bean() {
        return bts_bean;
    }
}
