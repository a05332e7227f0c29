/*
 * Holds a nested detail result: DataBeanX wraps one DataBean, which carries an amount, a count and
 * a list of TotalDataBean entries, each pairing a money string with a time string. The outer class
 * declares no fields, so only the nested types carry data, and every value stays null until the
 * private fields are set.
 */
package com.garteno.jxqz.http.bean;

import java.util.List;

public class JCBDetailBean {
    public static class DataBeanX {

        private DataBean data;

        public DataBean getData() {
            return data;
        }

        public static class DataBean {

            private String tx_amt;
            private String total_number;
            /**
             * getTotal_data returns this same list reference, so callers see null when no list was
             * set and must check before iterating.
             */
            private List<TotalDataBean> total_data;

            public String getTx_amt() {
                return tx_amt;
            }

            public String getTotal_number() {
                return total_number;
            }

            public List<TotalDataBean> getTotal_data() {
                return total_data;
            }

            public static class TotalDataBean {

                private String jcb_money;
                private String jcb_time;

                public String getJcb_money() {
                    return jcb_money;
                }

                public String getJcb_time() {
                    return jcb_time;
                }
            }
        }
    }
}
