/*
 * Holds one day's refund data: a summary split into two status buckets and a list of refund
 * records, each with its goods lines. All amounts, counts and times are strings, so callers parse
 * them, and with no setters any field not filled stays null.
 */
package com.garteno.jxqz.activity.yjbl.bean;

import java.util.List;

public class DayRefundsBean {
    /**
     * The outer class has no fields of its own; all the data lives in this nested type.
     */
    public static class DataBean {

        private DayStatBean day_stat;
        private List<DayListBean> day_list;

        public DayStatBean getDay_stat() {
            return day_stat;
        }

        public List<DayListBean> getDay_list() {
            return day_list;
        }

        /**
         * Two buckets, status_0 and status_1, each with a total sum and a record count as strings.
         */
        public static class DayStatBean {

            private StatusBean status_0;
            private StatusBean status_1;

            public StatusBean getStatus_0() {
                return status_0;
            }

            public StatusBean getStatus_1() {
                return status_1;
            }

            public static class StatusBean {

                private String sum;
                private String count;

                public String getSum() {
                    return sum;
                }

                public String getCount() {
                    return count;
                }
            }
        }

        /**
         * One refund record with its order number, rec_type, times, amount and status as strings.
         */
        public static class DayListBean {

            private String ref_order_no;
            private String rec_type;
            private String ctime;
            private String ref_amount;
            private String ref_status;
            private String ref_time;
            /**
             * Goods lines of this refund; price and quantity are strings, so a line total needs
             * both parsed first.
             */
            private List<RelaDataBean> rela_data;

            public String getRef_order_no() {
                return ref_order_no;
            }

            public String getRec_type() {
                return rec_type;
            }

            public String getCtime() {
                return ctime;
            }

            public String getRef_amount() {
                return ref_amount;
            }

            public String getRef_status() {
                return ref_status;
            }

            public String getRef_time() {
                return ref_time;
            }

            public List<RelaDataBean> getRela_data() {
                return rela_data;
            }

            /**
             * One goods line: name, price, quantity and image, as stored.
             */
            public static class RelaDataBean {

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
