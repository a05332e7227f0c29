/*
 * Pairs a type tag with a GoodDetailBean.DataBean in public fields set by the constructor.
 */
package com.garteno.jxqz.data;

import com.garteno.jxqz.module.good.good_base.GoodDetailBean;

public class RxBusCommonGoodBean {
    public String type;
    public GoodDetailBean.DataBean bean;

    public RxBusCommonGoodBean(String type, GoodDetailBean.DataBean bean){
        this.type = type;
        this.bean = bean;
    }
}
