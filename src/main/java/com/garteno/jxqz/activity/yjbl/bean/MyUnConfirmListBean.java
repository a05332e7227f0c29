/*
 * Holds a list of orders, each with an order number, ori_amount, remarks, ctime, phone and its
 * item lines; every value is a string, and every field stays null until written from outside,
 * since no setter or constructor exists.
 */
package com.garteno.jxqz.activity.yjbl.bean;

import java.util.List;

public class MyUnConfirmListBean {

    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {

        private String order_no;
        private String ori_amount;
        private String remarks;
        private String ctime;
        private String phone;
        private List<ItemsBean> items;

        public String getOrder_no() {
            return order_no;
        }

        public String getOri_amount() {
            return ori_amount;
        }

        public String getRemarks() {
            return remarks;
        }

        public String getCtime() {
            return ctime;
        }

        public String getPhone() {
            return phone;
        }

        public List<ItemsBean> getItems() {
            return items;
        }

        /**
         * Same fields as DayStatsBean's GoodsDataBean but a separate type, so code that handles
         * both needs two code paths or a mapping between them.
         */
        public static class ItemsBean {

            private String goods_name;
            private String goods_price;
            private String goods_num;
            private String goods_img;

            public String getGoods_name() {
                return goods_name;
            }

            public String getGoods_price() {
                return goods_price;
            }

            public String getGoods_num() {
                return goods_num;
            }

            public String getGoods_img() {
                return goods_img;
            }
        }
    }
}
