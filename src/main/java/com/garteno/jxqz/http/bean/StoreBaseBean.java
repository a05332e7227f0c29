/*
 * Holds a store's user id and name as strings, each null until its setter runs.
 */
package com.garteno.jxqz.http.bean;

public class StoreBaseBean {

    private String store_userid;

    public String getStore_userid() {
        return store_userid;
    }

    public void setStore_userid(String store_userid) {
        this.store_userid = store_userid;
    }

    public String getStore_name() {
        return store_name;
    }

    public void setStore_name(String store_name) {
        this.store_name = store_name;
    }

    /**
     * Placed below the accessors that use it; Java allows a field to be referenced before its
     * declaration inside methods.
     */
    private String store_name;
}
