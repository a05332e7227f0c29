/*
 * Read-only list of day groups: each DataBean carries date, dcount and dprice text and the
 * InfoBean rows of that date, each row giving username, goods_name, buy_num, price_cost, e_voucher
 * and delivery_time. All values are text and any may be null because nothing here assigns them.
 */
package com.garteno.jxqz.http.bean;

import java.util.List;

public class StoreTestBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    /**
     * dcount and dprice are stored values, not computed from info, so they can differ from the
     * rows.
     */
    public static class DataBean {

        private String date;
        private String dcount;
        private String dprice;
        private List<InfoBean> info;

        public String getDate() {
            return date;
        }

        public String getDcount() {
            return dcount;
        }

        public String getDprice() {
            return dprice;
        }

        public List<InfoBean> getInfo() {
            return info;
        }

        public static class InfoBean {

            private String username;
            private String goods_name;
            private String buy_num;
            private String price_cost;
            private String e_voucher;
            private String delivery_time;

            public String getUsername() {
                return username;
            }

            public String getGoods_name() {
                return goods_name;
            }

            public String getBuy_num() {
                return buy_num;
            }

            public String getPrice_cost() {
                return price_cost;
            }

            public String getE_voucher() {
                return e_voucher;
            }

            public String getDelivery_time() {
                return delivery_time;
            }
        }
    }
}
