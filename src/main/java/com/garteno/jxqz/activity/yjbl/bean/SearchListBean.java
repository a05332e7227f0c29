/*
 * Holds a store search result: a list of stores, each with id, name, logo, address and distance
 * kept as text. Because distance is a string, sorting or formatting by it needs parsing first.
 */
package com.garteno.jxqz.activity.yjbl.bean;

import java.util.List;

public class SearchListBean {

    private List<StoresBean> stores;

    public List<StoresBean> getStores() {
        return stores;
    }

    public static class StoresBean {

        private String store_id;
        private String store_name;
        private String store_logo;
        private String address;
        private String distance;

        public String getStore_id() {
            return store_id;
        }

        public String getStore_name() {
            return store_name;
        }

        public String getStore_logo() {
            return store_logo;
        }

        public String getAddress() {
            return address;
        }

        public String getDistance() {
            return distance;
        }
    }
}
