/*
 * Wraps one public boolean, hasGet, set by the constructor and writable directly afterwards.
 */
package com.garteno.jxqz.activity.yjbl.bean;

public class CouponsBean {
    public boolean hasGet;

    public CouponsBean(boolean hasGet) {
        this.hasGet = hasGet;
    }
}
