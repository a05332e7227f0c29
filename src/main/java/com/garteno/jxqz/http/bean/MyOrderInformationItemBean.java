/*
 * Order line item of nine strings: content id, goods name and image, attribute id and text,
 * quantity, price, a recharge flag and kfc_id. It is Serializable, and since every field is a
 * String the whole object can be written out; quantity and price need parsing before any
 * arithmetic.
 */
package com.garteno.jxqz.http.bean;

import java.io.Serializable;

public class MyOrderInformationItemBean implements Serializable {

    private String content_id;
    private String goods_name;
    private String goods_image;
    private String att_id;
    private String attribute;
    private String buy_num;
    private String buy_price;
    private String is_recharge;
    private String kfc_id;

    public String getContent_id() {
        return content_id;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public String getGoods_image() {
        return goods_image;
    }

    public String getAtt_id() {
        return att_id;
    }

    public String getAttribute() {
        return attribute;
    }

    public String getBuy_num() {
        return buy_num;
    }

    public String getBuy_price() {
        return buy_price;
    }

    public String getIs_recharge() {
        return is_recharge;
    }

    public String getKfc_id() {
        return kfc_id;
    }
}
