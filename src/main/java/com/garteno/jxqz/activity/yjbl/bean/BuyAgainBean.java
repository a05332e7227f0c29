/*
 * Holds a reply with status, msg and a list of entries that carry only goods_img; there are no
 * setters, so any field not filled stays null.
 */
package com.garteno.jxqz.activity.yjbl.bean;

import java.util.List;

public class BuyAgainBean {

    private String status;
    private String msg;
    private List<DataBean> data;

    public String getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String goods_img;

        public String getGoods_img() {
            return goods_img;
        }
    }
}
