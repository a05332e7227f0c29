/*
 * Holds one store's block of a shopping cart response, with its items split into three groups. Two
 * groups are flat lists of ShoppingCartCartBean. The third is a nested Carts2Bean that pairs its
 * own list with one countdown. Each getter returns the stored reference, so changing a returned
 * list changes this bean.
 */
package com.garteno.jxqz.base;

import com.garteno.jxqz.http.bean.ShoppingCartCartBean;

import java.util.List;

/**
 * 购物车接口返回的一个店铺：carts_1 为普通商品，carts_7 为散客（配送）商品，carts_2 为秒杀商品及其倒计时（秒）。
 */
public class ShopCartsBean {

    /**
     * Store id and name are both kept as text.
     */
    private String store_id;
    private String store_name;
    private List<ShoppingCartCartBean> carts_1;
    private List<ShoppingCartCartBean> carts_7;
    /**
     * A single object rather than a list, because one countdown covers the whole group; it is null
     * until set.
     */
    private Carts2Bean carts_2;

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

    public List<ShoppingCartCartBean> getCarts_1() {
        return carts_1;
    }

    public void setCarts_1(List<ShoppingCartCartBean> carts_1) {
        this.carts_1 = carts_1;
    }

    public List<ShoppingCartCartBean> getCarts_7() {
        return carts_7;
    }

    public void setCarts_7(List<ShoppingCartCartBean> carts_7) {
        this.carts_7 = carts_7;
    }

    public Carts2Bean getCarts_2() {
        return carts_2;
    }

    public void setCarts_2(Carts2Bean carts_2) {
        this.carts_2 = carts_2;
    }

    public static class Carts2Bean {

        /**
         * Countdown as an int; it reads 0 until set.
         */
        private int countdown;
        /**
         * Items of this group, returned as the same list reference.
         */
        private List<ShoppingCartCartBean> list;

        public int getCountdown() {
            return countdown;
        }

        public void setCountdown(int countdown) {
            this.countdown = countdown;
        }

        public List<ShoppingCartCartBean> getList() {
            return list;
        }

        public void setList(List<ShoppingCartCartBean> list) {
            this.list = list;
        }
    }
}
