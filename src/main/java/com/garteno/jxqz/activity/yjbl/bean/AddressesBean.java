/*
 * Plain holder for one address entry together with its store, with a getter and setter per field.
 * All values are strings, with no checks or conversion, and each starts null until set.
 */
package com.garteno.jxqz.activity.yjbl.bean;

public class AddressesBean {

    /**
     * Kept as given; nothing here checks its value against a set of kinds.
     */
    private String type;
    private String store_id;
    private String store_name;
    private String recv_id;
    private String recv_name;
    private String recv_phone;
    private String recv_addr;
    private String area_name;
    /**
     * Stored as a string, so any test of it must compare text, not a boolean.
     */
    private String default_or;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getStore_id() {
        return store_id;
    }

    public void setStore_id(String store_id) {
        this.store_id = store_id;
    }

    public String getStore_name() {
        return store_name;
    }

    public void setStore_name(String store_name) {
        this.store_name = store_name;
    }

    public String getRecv_id() {
        return recv_id;
    }

    public void setRecv_id(String recv_id) {
        this.recv_id = recv_id;
    }

    public String getRecv_name() {
        return recv_name;
    }

    public void setRecv_name(String recv_name) {
        this.recv_name = recv_name;
    }

    public String getRecv_phone() {
        return recv_phone;
    }

    public void setRecv_phone(String recv_phone) {
        this.recv_phone = recv_phone;
    }

    public String getRecv_addr() {
        return recv_addr;
    }

    public void setRecv_addr(String recv_addr) {
        this.recv_addr = recv_addr;
    }

    public String getArea_name() {
        return area_name;
    }

    public void setArea_name(String area_name) {
        this.area_name = area_name;
    }

    public String getDefault_or() {
        return default_or;
    }

    public void setDefault_or(String default_or) {
        this.default_or = default_or;
    }
}
