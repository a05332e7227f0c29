/*
 * The outer class has no fields; its DataBean holds an int current page, one TimeruleInfoBean with
 * three int times, and a list of ListBean goods. Each goods entry carries ids, name, images, sale
 * and market prices, reduction fields and a sale ratio as strings, plus the ints sale_status and
 * is_attention, and only is_attention can change through a setter.
 */
package com.garteno.jxqz.http.bean;

import java.util.List;

public class SecKillGoodsBean {
    public static class DataBean {

        /**
         * Unlike the string page counters in other beans, this one is an int, so it reads 0 when
         * never set.
         */
        private int currentpage;
        private TimeruleInfoBean timeruleInfo;
        private List<ListBean> list;

        public int getCurrentpage() {
            return currentpage;
        }

        public TimeruleInfoBean getTimeruleInfo() {
            return timeruleInfo;
        }

        public List<ListBean> getList() {
            return list;
        }

        public static class TimeruleInfoBean {

            /**
             * All three times are ints; nothing here orders time_s before time_e or checks
             * time_curt against them, and a value above 2147483647 cannot be held.
             */
            private int time_curt;
            private int time_s;
            private int time_e;

            public int getTime_curt() {
                return time_curt;
            }

            public int getTime_s() {
                return time_s;
            }

            public int getTime_e() {
                return time_e;
            }
        }

        public static class ListBean {

            /**
             * Ids and prices stay strings; price_sale and price_market must be parsed before any
             * difference is computed.
             */
            private String actv_id;
            private String rule_id;
            private String vgoods_id;
            private String vgoods_name;
            private String vgoods_coverimg;
            private String image_default;
            private String price_sale;
            private String price_market;
            private String reduce_or;
            private String reduce_amount;
            /**
             * Text ratio whose scale isn't fixed here, so callers must parse it and bound it
             * themselves.
             */
            private String sale_ratio;
            /**
             * Primitive int that reads 0 when never set; nothing here maps its values to meanings.
             */
            private int sale_status;
            private int is_attention;

            public String getActv_id() {
                return actv_id;
            }

            public String getRule_id() {
                return rule_id;
            }

            public String getVgoods_id() {
                return vgoods_id;
            }

            public String getVgoods_name() {
                return vgoods_name;
            }

            public String getVgoods_coverimg() {
                return vgoods_coverimg;
            }

            public String getImage_default() {
                return image_default;
            }

            public String getPrice_sale() {
                return price_sale;
            }

            public String getPrice_market() {
                return price_market;
            }

            public String getReduce_or() {
                return reduce_or;
            }

            public String getReduce_amount() {
                return reduce_amount;
            }

            public String getSale_ratio() {
                return sale_ratio;
            }

            public int getSale_status() {
                return sale_status;
            }

            public int getIs_attention() {
                return is_attention;
            }

            /**
             * Accepts any int with no check, so callers decide which values mean attention on or
             * off.
             */
            public void setIs_attention(int is_attention) {
                this.is_attention = is_attention;
            }
        }
    }
}
