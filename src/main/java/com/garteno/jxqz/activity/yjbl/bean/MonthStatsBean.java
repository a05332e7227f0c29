/*
 * Holds one month of statistics in DataBean: a MonthStatBean with overall sum and count plus two
 * StatusBean breakdowns, and a list of MonthListBean rows each with time, count and amount. The
 * outer class has no fields and only scopes DataBean.
 */
package com.garteno.jxqz.activity.yjbl.bean;

import java.util.List;

public class MonthStatsBean {
    public static class DataBean {

        private MonthStatBean month_stat;
        private List<MonthListBean> month_list;

        public MonthStatBean getMonth_stat() {
            return month_stat;
        }

        public List<MonthListBean> getMonth_list() {
            return month_list;
        }

        public static class MonthStatBean {

            private String sum;
            private String count;
            /**
             * status_0 and status_1 share the StatusBean type; nothing here checks that their sums
             * or counts add up to the overall values.
             */
            private StatusBean status_0;
            private StatusBean status_1;

            public String getSum() {
                return sum;
            }

            public String getCount() {
                return count;
            }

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

        public static class MonthListBean {

            /**
             * time, count and amount are raw strings, so sorting rows by time or totalling amounts
             * needs parsing first.
             */
            private String time;
            private String count;
            private String amount;

            public String getTime() {
                return time;
            }

            public String getCount() {
                return count;
            }

            public String getAmount() {
                return amount;
            }
        }
    }
}
