/*
 * Models a response with an int status, a msg string and a DataBean payload. DataBean holds
 * transaction and trace codes, dates and times, recode and remessage, two totals and Total_data, a
 * list of TotalDataBean rows with a date, type and point each. A reader goes from getData() to
 * getTotal_data() and then walks the rows. Everything below status is text, so counts and points
 * need parsing. Any level may be null if it was never set.
 */
package com.garteno.jxqz.http.bean;

import java.util.List;

/**
 * 积分查询返回json
 */
public class IntegralQueryBean {

    /**
     * status reads 0 when unset. msg is separate text, and nothing checks that the two agree.
     */
    private int status;
    private String msg;
    /**
     * data is null until it is set, so guard it before chaining getData().getTotal_data().
     */
    private DataBean data;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * As a static nested class, DataBean can be created without an outer IntegralQueryBean
     * instance.
     */
    public static class DataBean {

        private String tx_code;
        /**
         * Jx_date, Jx_trace, Total_number, Show_number and Total_data start with a capital, while
         * their accessors are named getJx_date and so on. A mapper working on fields sees the
         * capitalised names, but one working on bean properties derives lower-case names such as
         * jx_date.
         */
        private String Jx_date;
        private String Jx_trace;
        private String channel;
        private String trace_no;
        private String tx_date;
        private String tx_time;
        /**
         * recode and remessage are kept apart from the outer status and msg, and nothing here
         * checks that they agree.
         */
        private String recode;
        private String remessage;
        /**
         * Total_number and Show_number are strings, and neither is tied to the size of Total_data.
         * When iterating, count the list itself.
         */
        private String Total_number;
        private String Show_number;
        private List<TotalDataBean> Total_data;

        public String getTx_code() {
            return tx_code;
        }

        public void setTx_code(String tx_code) {
            this.tx_code = tx_code;
        }

        public String getJx_date() {
            return Jx_date;
        }

        public void setJx_date(String Jx_date) {
            this.Jx_date = Jx_date;
        }

        public String getJx_trace() {
            return Jx_trace;
        }

        public void setJx_trace(String Jx_trace) {
            this.Jx_trace = Jx_trace;
        }

        public String getChannel() {
            return channel;
        }

        public void setChannel(String channel) {
            this.channel = channel;
        }

        public String getTrace_no() {
            return trace_no;
        }

        public void setTrace_no(String trace_no) {
            this.trace_no = trace_no;
        }

        public String getTx_date() {
            return tx_date;
        }

        public void setTx_date(String tx_date) {
            this.tx_date = tx_date;
        }

        public String getTx_time() {
            return tx_time;
        }

        public void setTx_time(String tx_time) {
            this.tx_time = tx_time;
        }

        public String getRecode() {
            return recode;
        }

        public void setRecode(String recode) {
            this.recode = recode;
        }

        public String getRemessage() {
            return remessage;
        }

        public void setRemessage(String remessage) {
            this.remessage = remessage;
        }

        public String getTotal_number() {
            return Total_number;
        }

        public void setTotal_number(String Total_number) {
            this.Total_number = Total_number;
        }

        public String getShow_number() {
            return Show_number;
        }

        public void setShow_number(String Show_number) {
            this.Show_number = Show_number;
        }

        public List<TotalDataBean> getTotal_data() {
            return Total_data;
        }

        public void setTotal_data(List<TotalDataBean> Total_data) {
            this.Total_data = Total_data;
        }

        /**
         * Each row keeps Point_date, Point_type and point as strings. The accessor order (type,
         * point, date) differs from the field order, which has no effect. Summing points means
         * parsing each one, so "10" and "-3" give 7.
         */
        public static class TotalDataBean {

            private String Point_date;
            private String Point_type;
            private String point;

            public String getPoint_type() {
                return Point_type;
            }

            public void setPoint_type(String Point_type) {
                this.Point_type = Point_type;
            }

            public String getPoint() {
                return point;
            }

            public void setPoint(String point) {
                this.point = point;
            }

            public String getPoint_date() {
                return Point_date;
            }

            public void setPoint_date(String Point_date) {
                this.Point_date = Point_date;
            }
        }
    }
}
