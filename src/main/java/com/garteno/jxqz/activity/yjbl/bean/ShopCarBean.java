/*
 * Holds the shopping cart: a list of cart rows and one delivery-fee object. Cart rows are the
 * mutable part: a check flag and an int goods_num, each with a setter, let a screen select rows
 * and change quantities in place, while the price stays text.
 */
package com.garteno.jxqz.activity.yjbl.bean;

import java.util.List;

public class ShopCarBean {

    private List<CartsBean> carts;
    private DeliveryFeeBean delivery_fee;

    public List<CartsBean> getCarts() {
        return carts;
    }

    public DeliveryFeeBean getDelivery_fee() {
        return delivery_fee;
    }

    public static class CartsBean {

        private boolean check;
        private String cart_id;
        private String goods_id;
        private String goods_name;
        private String cover_img;
        private String selling_price;
        /**
         * An int, unlike the other numeric fields here, so it can be changed arithmetically; the
         * setter stores any value, zero or negative included.
         */
        private int goods_num;

        public boolean isCheck() {
            return check;
        }

        public void setCheck(boolean check) {
            this.check = check;
        }

        public String getCart_id() {
            return cart_id;
        }

        public String getGoods_id() {
            return goods_id;
        }

        public String getGoods_name() {
            return goods_name;
        }

        public String getCover_img() {
            return cover_img;
        }

        public String getSelling_price() {
            return selling_price;
        }

        public int getGoods_num() {
            return goods_num;
        }

        public void setGoods_num(int goods_num) {
            this.goods_num = goods_num;
        }
    }

    /**
     * Fee values are text next to an r_type marker; nothing here computes a fee, so the reader
     * combines them.
     */
    public static class DeliveryFeeBean {

        private String r_type;
        private String fee;
        private String full_amount;
        private String full_fee;

        public String getR_type() {
            return r_type;
        }

        public String getFee() {
            return fee;
        }

        public String getFull_amount() {
            return full_amount;
        }

        public String getFull_fee() {
            return full_fee;
        }
    }
}
