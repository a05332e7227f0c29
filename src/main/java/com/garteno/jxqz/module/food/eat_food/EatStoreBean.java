/*
 * Holds the reply of the food store list request: a numeric status, a message and a list of
 * stores. Each store carries its own videos as EatFoodBean.DataBean items, so a single store entry
 * can go into an Intent extra together with its videos. Only the entry type is Serializable; the
 * outer reply class is not, so it cannot itself be put into an extra.
 */
package com.garteno.jxqz.module.food.eat_food;

import java.io.Serializable;
import java.util.List;

/**
 * 美食店铺列表的返回。这个接口的 status 是数字，0 表示成功。
 */
public class EatStoreBean {

    /**
     * Left unset, this stays 0, the same value that means success.
     */
    private int status;
    private String msg;
    private List<DataBean> data;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * 一家美食店铺：名称、图片、星级（"1" 到 "3"）、推荐理由和店内的美食视频。
     */
    public static class DataBean implements Serializable {

        private String store_id;
        private String store_name;
        private String store_img;
        /**
         * store_star is text, so parse it before using it as a count; for example, "2" gives two
         * stars.
         */
        private String store_star;
        private String recommend_reason;
        /**
         * Uses the same item type as EatFoodBean's list, so code written for food videos can show
         * a store's goods without conversion.
         */
        private List<EatFoodBean.DataBean> goods;

        public String getStore_id() {
            return store_id;
        }

        public void setStore_id(String store_id) {
            this.store_id = store_id;
        }

        public String getStore_name() {
            return store_name;
        }

        public void setStore_name(String store_name) {
            this.store_name = store_name;
        }

        public String getStore_img() {
            return store_img;
        }

        public void setStore_img(String store_img) {
            this.store_img = store_img;
        }

        public String getStore_star() {
            return store_star;
        }

        public void setStore_star(String store_star) {
            this.store_star = store_star;
        }

        public String getRecommend_reason() {
            return recommend_reason;
        }

        public void setRecommend_reason(String recommend_reason) {
            this.recommend_reason = recommend_reason;
        }

        public List<EatFoodBean.DataBean> getGoods() {
            return goods;
        }

        public void setGoods(List<EatFoodBean.DataBean> goods) {
            this.goods = goods;
        }
    }
}
