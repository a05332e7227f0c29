/*
 * Pairs a tab label with a count string in public, mutable fields.
 */
package com.garteno.jxqz.activity.yjbl.bean;

public class TabBean {
    public String name;
    public String num;

    public TabBean(String name, String num) {
        this.name = name;
        this.num = num;
    }
}
