package com.garteno.jxqz.activity.yjbl.bean;

/**
 * One pick-up goods row: name, count text and price text as shown.
 */
public class PickGoodsBean {

    public String name;
    public String num;
    public String money;

    public PickGoodsBean(String name, String num, String money) {
        this.name = name;
        this.num = num;
        this.money = money;
    }
}
