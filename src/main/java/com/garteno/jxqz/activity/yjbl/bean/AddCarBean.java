/*
 * Holds one integer count, cart_num, with a plain getter and setter.
 */
package com.garteno.jxqz.activity.yjbl.bean;

public class AddCarBean {
    private int cart_num;

    public int getCart_num() {
        return cart_num;
    }

    public void setCart_num(int cart_num) {
        this.cart_num = cart_num;
    }
}
