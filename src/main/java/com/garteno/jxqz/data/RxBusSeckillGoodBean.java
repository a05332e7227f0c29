/*
 * Pairs a type tag with a SecKillGoodBean.DataBean, both public fields filled by the constructor.
 */
package com.garteno.jxqz.data;

import com.garteno.jxqz.module.good.good_base.SecKillGoodBean;

public class RxBusSeckillGoodBean {
    public String type;
    public SecKillGoodBean.DataBean bean;

    public RxBusSeckillGoodBean(String type, SecKillGoodBean.DataBean bean){
        this.type = type;
        this.bean = bean;
    }
}
