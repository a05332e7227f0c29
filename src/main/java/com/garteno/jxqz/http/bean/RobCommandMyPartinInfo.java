/*
 * Holds a count string and a list of strings; nothing ties count to the list size.
 */
package com.garteno.jxqz.http.bean;

import java.util.List;

public class RobCommandMyPartinInfo {

    private String count;
    private List<String> list;

    public String getCount() {
        return count;
    }

    public List<String> getList() {
        return list;
    }
}
