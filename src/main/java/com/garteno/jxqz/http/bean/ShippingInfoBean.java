/*
 * Read-only name, phone and address of a shipping contact; nothing here assigns them, so each may
 * be null.
 */
package com.garteno.jxqz.http.bean;

public class ShippingInfoBean {

    private String name;
    private String phone;
    private String address;

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public String getAddress() {
        return address;
    }
}
