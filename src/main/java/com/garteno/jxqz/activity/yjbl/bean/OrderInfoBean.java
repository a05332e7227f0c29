/*
 * Holds cart goods, a total price, a freight amount, a pickup window and a RecvBean. All values
 * are strings with getters only; lists and the nested object are returned as stored, and recv is
 * null when never set, so check it before reading its fields.
 */
package com.garteno.jxqz.activity.yjbl.bean;

import java.util.List;

public class OrderInfoBean {

    private List<CartGoodsBean> cart_goods;
    /**
     * total_price and freight_amount are separate strings; nothing here sums them or checks
     * total_price against the cart goods, e.g. two goods with goods_num "2" at selling_price
     * "3.00" are never compared to total_price.
     */
    private String total_price;
    private String freight_amount;
    private String pickup_stime;
    private String pickup_etime;
    private RecvBean recv;

    public List<CartGoodsBean> getCart_goods() {
        return cart_goods;
    }

    public String getTotal_price() {
        return total_price;
    }

    public String getFreight_amount() {
        return freight_amount;
    }

    public String getPickup_stime() {
        return pickup_stime;
    }

    public String getPickup_etime() {
        return pickup_etime;
    }

    public RecvBean getRecv() {
        return recv;
    }

    /**
     * 默认收货地址
     */
    public static class RecvBean {
        private String recv_id;
        private String recv_name;
        private String recv_phone;
        private String recv_area;
        private String recv_addr;

        public String getRecv_id() {
            return recv_id;
        }

        public String getRecv_name() {
            return recv_name;
        }

        public String getRecv_phone() {
            return recv_phone;
        }

        public String getRecv_area() {
            return recv_area;
        }

        public String getRecv_addr() {
            return recv_addr;
        }
    }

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
