/*
 * Holds one points-shop product's detail as text fields plus two text lists, with plain getters
 * and setters. It implements Serializable, so the whole object can be put in an Intent or Bundle;
 * that works only while banner_group and mark hold serializable list objects such as ArrayList,
 * otherwise writing throws NotSerializableException.
 */
package com.garteno.jxqz.module.integral.detail;

import java.io.Serializable;
import java.util.List;

/**
 * 积分商品详情。money_price 为 "0" 时只需积分；is_enough 为 "1" 表示积分足够；mark 为兑换规则说明。
 */
public class IntegralDetailBean implements Serializable {

    /**
     * No serialVersionUID is declared, so Java derives one from the class shape; adding or
     * removing a field makes copies written earlier fail to read back.
     */
    private String content_id;
    private String goods_name;
    private String goods_img;
    private List<String> banner_group;
    private String point_price;
    /**
     * money_price is text, so a check against "0" uses equals and is exact: "0.00" does not match.
     */
    private String money_price;
    private String market_price;
    private String user_integral;
    /**
     * is_enough, is_transport and pay_type are text flags; compare them with equals, not ==.
     */
    private String is_enough;
    private String is_transport;
    private String pay_type;
    private List<String> mark;

    public String getContent_id() {
        return content_id;
    }

    public void setContent_id(String content_id) {
        this.content_id = content_id;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public void setGoods_name(String goods_name) {
        this.goods_name = goods_name;
    }

    public String getGoods_img() {
        return goods_img;
    }

    public void setGoods_img(String goods_img) {
        this.goods_img = goods_img;
    }

    public List<String> getBanner_group() {
        return banner_group;
    }

    public void setBanner_group(List<String> banner_group) {
        this.banner_group = banner_group;
    }

    public String getPoint_price() {
        return point_price;
    }

    public void setPoint_price(String point_price) {
        this.point_price = point_price;
    }

    public String getMoney_price() {
        return money_price;
    }

    public void setMoney_price(String money_price) {
        this.money_price = money_price;
    }

    public String getMarket_price() {
        return market_price;
    }

    public void setMarket_price(String market_price) {
        this.market_price = market_price;
    }

    public String getUser_integral() {
        return user_integral;
    }

    public void setUser_integral(String user_integral) {
        this.user_integral = user_integral;
    }

    public String getIs_enough() {
        return is_enough;
    }

    public void setIs_enough(String is_enough) {
        this.is_enough = is_enough;
    }

    public String getIs_transport() {
        return is_transport;
    }

    public void setIs_transport(String is_transport) {
        this.is_transport = is_transport;
    }

    public String getPay_type() {
        return pay_type;
    }

    public void setPay_type(String pay_type) {
        this.pay_type = pay_type;
    }

    public List<String> getMark() {
        return mark;
    }

    public void setMark(List<String> mark) {
        this.mark = mark;
    }
}
