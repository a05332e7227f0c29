package com.garteno.jxqz.activity.yjbl.bean;

public class OrderInfoBean {
    public static class CartGoodsBean {

        private String cover_img;
        private String goods_name;
        private String selling_price;
        private String market_price;
        private String goods_num;

        public String getCover_img() {
            return cover_img;
        }

        public String getGoods_name() {
            return goods_name;
        }

        public String getSelling_price() {
            return selling_price;
        }

        public String getMarket_price() {
            return market_price;
        }

        public String getGoods_num() {
            return goods_num;
        }
    }
}
