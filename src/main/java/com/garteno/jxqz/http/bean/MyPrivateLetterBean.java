/*
 * Page of MyPrivateLetterEntity letters with the current page held as a string; getInfo returns
 * the stored list, or null when none was set.
 */
package com.garteno.jxqz.http.bean;

import java.util.List;

public class MyPrivateLetterBean {

    private String currentpage;
    private List<MyPrivateLetterEntity> info;

    public String getCurrentpage() {
        return currentpage;
    }

    public List<MyPrivateLetterEntity> getInfo() {
        return info;
    }
}
