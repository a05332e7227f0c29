/*
 * Carries one gas station's data as plain strings plus a showAddOil flag. It implements
 * Serializable, so instances can be put into Intent extras or a Bundle.
 */
package com.garteno.jxqz.module.oil.main;

import java.io.Serializable;

public class OilGasBean implements Serializable{

    private String gas_id;
    private String gas_name;
    private String gas_address;
    private String is_invoice;
    private String distance;
    /**
     * OilGasAdapter parses this as a double and also shows it unchanged after the
     * international-price prefix.
     */
    private String price_offical;
    /**
     * Shown as the row price and subtracted from price_offical to get the difference text.
     */
    private String price_yfq;

    /**
     * OilGasAdapter reads this to show or hide the add-oil button; it is false unless set.
     */
    private boolean showAddOil;

    /**
     * OilGasAdapter overwrites this on every bind with the price-difference text, so any earlier
     * value is replaced.
     */
    private String market_down;
    /**
     * Kept as strings. OilGasAdapter parses both with Double.parseDouble, so they must hold
     * numeric text before a row is bound.
     */
    private String lat;
    private String lng;

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLng() {
        return lng;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    public String getMarket_down() {
        return market_down;
    }

    public void setMarket_down(String market_down) {
        this.market_down = market_down;
    }

    public boolean isShowAddOil() {
        return showAddOil;
    }

    public void setShowAddOil(boolean showAddOil) {
        this.showAddOil = showAddOil;
    }

    public String getGas_id() {
        return gas_id;
    }

    public void setGas_id(String gas_id) {
        this.gas_id = gas_id;
    }

    public String getGas_name() {
        return gas_name;
    }

    public void setGas_name(String gas_name) {
        this.gas_name = gas_name;
    }

    public String getGas_address() {
        return gas_address;
    }

    public void setGas_address(String gas_address) {
        this.gas_address = gas_address;
    }

    public String getIs_invoice() {
        return is_invoice;
    }

    public void setIs_invoice(String is_invoice) {
        this.is_invoice = is_invoice;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getPrice_offical() {
        return price_offical;
    }

    public void setPrice_offical(String price_offical) {
        this.price_offical = price_offical;
    }

    public String getPrice_yfq() {
        return price_yfq;
    }

    public void setPrice_yfq(String price_yfq) {
        this.price_yfq = price_yfq;
    }
}
