/*
 * Holds a receiver-address response grouped by store: each data entry gives a store id and name
 * plus its own list of receivers, each with id, name, phone, address, area name and a default_or
 * marker, all as text.
 */
package com.garteno.jxqz.activity.yjbl.bean;

import java.util.List;

public class RecvAddressListBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String store_id;
        private String store_name;
        private List<RecvListBean> recv_list;

        public String getStore_id() {
            return store_id;
        }

        public String getStore_name() {
            return store_name;
        }

        public List<RecvListBean> getRecv_list() {
            return recv_list;
        }

        /**
         * Entries sit two levels deep, so reaching one address means iterating data and then each
         * store's recv_list; either list may be null.
         */
        public static class RecvListBean {

            private String recv_id;
            private String recv_name;
            private String recv_phone;
            private String recv_addr;
            private String area_name;
            private String default_or;

            public String getRecv_id() {
                return recv_id;
            }

            public String getRecv_name() {
                return recv_name;
            }

            public String getRecv_phone() {
                return recv_phone;
            }

            public String getRecv_addr() {
                return recv_addr;
            }

            public String getArea_name() {
                return area_name;
            }

            public String getDefault_or() {
                return default_or;
            }
        }
    }
}
