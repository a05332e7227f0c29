/*
 * Wraps a list of RecvListBean entries. Each entry holds receiver name, phone, area and address
 * strings, coordinates as strings and an int is_able, plus two fields with setters, distance and
 * deafult, which callers can change after the entry is built.
 */
package com.garteno.jxqz.http.bean;

import java.util.List;

/**
 * Delivery addresses of the user. distance is filled in locally from the current location.
 */
public class SCAddressListBean {

    private List<RecvListBean> recv_list;

    public List<RecvListBean> getRecv_list() {
        return recv_list;
    }

    public static class RecvListBean {

        private String recv_id;
        private String recv_name;
        private String recv_phone;
        private String recv_area;
        private String recv_addr;
        private String address;
        private String default_or;
        /**
         * lat and lng are strings, so computing a distance means parsing them first, and parsing
         * fails on null or empty text.
         */
        private String lat;
        private String lng;
        /**
         * Primitive int, so it reads 0 when never set; nothing here gives meaning to its values.
         */
        private int is_able;
        /**
         * Reads 0.0 until setDistance is called, so an entry that was never updated looks like one
         * at zero distance.
         */
        private double distance;
        /**
         * Separate from default_or: setting this flag doesn't change default_or, and nothing here
         * keeps the two in agreement.
         */
        private boolean deafult;

        // Kotlin callers read and write this flag as the property deafult.
        public boolean getDeafult() {
            return deafult;
        }

        public String getRecv_id() {
            return recv_id;
        }

        public String getRecv_name() {
            return recv_name;
        }

        public String getRecv_phone() {
            return recv_phone;
        }

        public String getRecv_area() {
            return recv_area;
        }

        public String getRecv_addr() {
            return recv_addr;
        }

        public String getAddress() {
            return address;
        }

        public String getDefault_or() {
            return default_or;
        }

        public String getLat() {
            return lat;
        }

        public String getLng() {
            return lng;
        }

        public int getIs_able() {
            return is_able;
        }

        public double getDistance() {
            return distance;
        }

        public void setDistance(double distance) {
            this.distance = distance;
        }

        /**
         * Returns the same field as getDeafult; if the field is renamed, both accessors must keep
         * reading it.
         */
        public boolean isDeafult() {
            return deafult;
        }

        public void setDeafult(boolean deafult) {
            this.deafult = deafult;
        }
    }
}
