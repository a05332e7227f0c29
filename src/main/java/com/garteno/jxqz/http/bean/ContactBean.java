/*
 * Mutable name and phone pair. Unlike most beans here, both fields have setters, so callers can
 * build one directly.
 */
package com.garteno.jxqz.http.bean;

public class ContactBean {

    private String name;
    private String phone;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
