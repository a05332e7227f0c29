/*
 * Holds a store name, a coupon text and three counts sta0, sta1 and sta2 as strings, with getters
 * only and no conversion.
 */
package com.garteno.jxqz.activity.yjbl.bean;

public class CouponsCountBean {

    private String store_name;
    private String coupon_explain;
    private String sta0;
    private String sta1;
    private String sta2;

    public String getStore_name() {
        return store_name;
    }

    public String getCoupon_explain() {
        return coupon_explain;
    }

    public String getSta0() {
        return sta0;
    }

    public String getSta1() {
        return sta1;
    }

    public String getSta2() {
        return sta2;
    }
}
