/*
 * Carries a type tag plus either an info string or a GoodDetailBean.DataBean; each constructor
 * fills only one of the two and leaves the other null.
 */
package com.garteno.jxqz.data;

import com.garteno.jxqz.module.good.good_base.GoodDetailBean;

public class RxBusBean {
    public String type;
    public String info;
    public GoodDetailBean.DataBean bean;

    public RxBusBean(String type, String info) {
        this.type = type;
        this.info = info;
    }

    public RxBusBean(String type, GoodDetailBean.DataBean bean){
        this.type = type;
        this.bean = bean;
    }
}
