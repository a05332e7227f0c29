/*
 * Mutable holder for a start point, a destination point and the destination address. None of the
 * setters validate their input.
 */
package com.garteno.jxqz.utils;

/**
 * 导航用的位置：当前位置（curLat, curLng）与目的地（lat, lon, address）
 */
public class HisLocationBean {
    private double curLat;
    private double curLng;
    private double lat;
    private double lon;
    private String address;

    /**
     * All four coordinates are doubles, in the order current latitude, current longitude,
     * destination latitude, destination longitude. Swapped arguments still compile, and no range
     * check is made.
     */
    public HisLocationBean(double curLat, double curLng, double lat, double lon, String address) {
        this.curLat = curLat;
        this.curLng = curLng;
        this.lat = lat;
        this.lon = lon;
        this.address = address;
    }

    public double getCurLat() {
        return curLat;
    }

    public void setCurLat(double curLat) {
        this.curLat = curLat;
    }

    /**
     * Current longitude is named Lng while destination longitude is named lon, and the getters and
     * setters follow those names.
     */
    public double getCurLng() {
        return curLng;
    }

    public void setCurLng(double curLng) {
        this.curLng = curLng;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLon() {
        return lon;
    }

    public void setLon(double lon) {
        this.lon = lon;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
