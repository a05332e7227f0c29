/*
 * Refund record with the order number, receiver name, phone, area and address, refund time and
 * amount, plus a list of ItemsListBean goods. Every value is a read-only string or list, and
 * getItems_list returns the stored list itself, so changes a caller makes to that list show in
 * this object.
 */
package com.garteno.jxqz.http.bean;

import java.util.List;

public class RefundDetailBean {

    private String order_no;
    private String receiver_name;
    private String receiver_cellphone;
    private String receiver_area;
    private String receiver_addr;
    private String ref_time;
    /**
     * Text amount; comparing it with the sum of goods_price times goods_num requires parsing both
     * sides, and nothing here checks that they match.
     */
    private String ref_amount;
    private List<ItemsListBean> items_list;

    public String getOrder_no() {
        return order_no;
    }

    public String getReceiver_name() {
        return receiver_name;
    }

    public String getReceiver_cellphone() {
        return receiver_cellphone;
    }

    public String getReceiver_area() {
        return receiver_area;
    }

    public String getReceiver_addr() {
        return receiver_addr;
    }

    public String getRef_time() {
        return ref_time;
    }

    public String getRef_amount() {
        return ref_amount;
    }

    public List<ItemsListBean> getItems_list() {
        return items_list;
    }

    /**
     * Goods line with name, image, price and quantity strings.
     */
    public static class ItemsListBean {

        private String goods_name;
        private String goods_img;
        private String goods_price;
        private String goods_num;

        public String getGoods_name() {
            return goods_name;
        }

        public String getGoods_img() {
            return goods_img;
        }

        public String getGoods_price() {
            return goods_price;
        }

        public String getGoods_num() {
            return goods_num;
        }
    }
}
