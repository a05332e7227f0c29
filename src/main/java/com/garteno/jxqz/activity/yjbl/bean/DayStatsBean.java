/*
 * Holds one day's statistics as nested value types: DataBean groups a type string, an aggregate
 * DayStatBean and a list of DayListBean entries, and each entry lists its GoodsDataBean lines. The
 * outer class declares no fields, so all data lives in DataBean instances. No constructor or
 * setter other than setType assigns the private fields, so every getter returns null until those
 * fields are written from outside.
 */
package com.garteno.jxqz.activity.yjbl.bean;

import java.util.List;

/**
 * Declares no members of its own and only scopes DataBean, so code refers to DayStatsBean.DataBean
 * rather than holding a DayStatsBean.
 */
public class DayStatsBean {
    public static class DataBean {

        private String type;
        private DayStatBean day_stat;
        private List<DayListBean> day_list;

        public String getType() {
            return type;
        }

        /**
         * The only setter in this file; every other field can be read but not changed through
         * these classes.
         */
        public void setType(String type) {
            this.type = type;
        }

        public DayStatBean getDay_stat() {
            return day_stat;
        }

        public List<DayListBean> getDay_list() {
            return day_list;
        }

        public static class DayStatBean {

            /**
             * Both values are strings, so callers must parse them before adding or comparing them
             * numerically.
             */
            private String sum;
            private String count;

            public String getSum() {
                return sum;
            }

            public String getCount() {
                return count;
            }
        }

        public static class DayListBean {

            private String order_no;
            private String total_amount;
            private String rec_type;
            private String ctime;
            private String truename;
            private String username;
            private List<GoodsDataBean> goods_data;

            public String getOrder_no() {
                return order_no;
            }

            public String getTotal_amount() {
                return total_amount;
            }

            public String getRec_type() {
                return rec_type;
            }

            public String getCtime() {
                return ctime;
            }

            public String getTruename() {
                return truename;
            }

            public String getUsername() {
                return username;
            }

            public List<GoodsDataBean> getGoods_data() {
                return goods_data;
            }

            public static class GoodsDataBean {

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
}
