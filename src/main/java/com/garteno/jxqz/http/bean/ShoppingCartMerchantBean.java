/*
 * One store group in the cart: its id and name, the list of its rows, and group-level number,
 * price, rxReduce, countdown and flags, all set through setters. price and rxReduce are floats
 * while each row keeps its price as text, so whoever fills the group totals must parse the row
 * strings first.
 */
package com.garteno.jxqz.http.bean;

import java.util.List;

public class ShoppingCartMerchantBean {

    private String store_id;
    private String store_name;
    private List<ShoppingCartCartBean> carts;
    private int number;
    private float price;
    private float rxReduce;
    private int countdown;
    /**
     * Group-level check flag, separate from each row's own flag; nothing here keeps the two in
     * step.
     */
    private boolean isCheck;
    private boolean send;
    private boolean spike;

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

    public List<ShoppingCartCartBean> getCarts() {
        return carts;
    }

    /**
     * Keeps the caller's list itself, not a copy, so later edits to that list show through
     * getCarts().
     */
    public void setCarts(List<ShoppingCartCartBean> carts) {
        this.carts = carts;
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public float getPrice() {
        return price;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public float getRxReduce() {
        return rxReduce;
    }

    public void setRxReduce(float rxReduce) {
        this.rxReduce = rxReduce;
    }

    public int getCountdown() {
        return countdown;
    }

    public void setCountdown(int countdown) {
        this.countdown = countdown;
    }

    public boolean isCheck() {
        return isCheck;
    }

    public void setIsCheck(boolean isCheck) {
        this.isCheck = isCheck;
    }

    public void setSend(boolean send) {
        this.send = send;
    }

    public boolean isSpike() {
        return spike;
    }

    public void setSpike(boolean spike) {
        this.spike = spike;
    }
}
