/*
 * Holds two lists of stores, nearbys and historys, whose element types have identical fields but
 * are separate classes, so one cannot go into the other's list without copying each field.
 */
package com.garteno.jxqz.activity.yjbl.bean;

import java.io.Serializable;
import java.util.List;

public class MainBean {

    private List<NearbysBean> nearbys;
    private List<HistorysBean> historys;

    public List<NearbysBean> getNearbys() {
        return nearbys;
    }

    public List<HistorysBean> getHistorys() {
        return historys;
    }

    public static class NearbysBean {

        private String store_id;
        private String store_name;
        private String store_logo;
        private String address;
        private String distance;
        private String is_distable;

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

        public String getIs_distable() {
            return is_distable;
        }
    }

    /**
     * The only Serializable type here, so HistorysBean objects can pass through Java serialization
     * while NearbysBean objects would throw NotSerializableException there. No serialVersionUID is
     * declared, so the default one is computed from the class shape and changes when fields are
     * added or removed.
     */
    public static class HistorysBean implements Serializable {

        private String store_id;
        private String store_name;
        private String store_logo;
        private String address;
        private String distance;
        private String is_distable;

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

        public String getIs_distable() {
            return is_distable;
        }
    }
}
