/*
 * Holds a response wrapping one store, giving only its id and name as text; the inner store
 * reference is null when the key is absent.
 */
package com.garteno.jxqz.activity.yjbl.bean;

public class StoreInfoBean {

    private StoreBean store;

    public StoreBean getStore() {
        return store;
    }

    public static class StoreBean {

        private String store_id;
        private String store_name;

        public String getStore_id() {
            return store_id;
        }

        public String getStore_name() {
            return store_name;
        }
    }
}
