/*
 * Models the utility payment history reply on its own, declaring status, msg and data itself
 * instead of inheriting them. The record list sits two levels down, at data.info. Each InfoBean
 * carries fields for two kinds of record, so a given record fills only some of them and leaves the
 * rest null.
 */
package com.garteno.jxqz.http.response;

import java.util.List;

/**
 * 生活缴费历史记录的返回。这个接口的 status 是数字，0 表示成功，所以不继承 JXQZHttpResponse。
 */
public class PayLifeHistoryResponse {

    /**
     * A primitive int defaults to 0 when it is never set, and 0 is also the success value, so an
     * unset status reads as success.
     */
    private int status;
    private String msg;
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

    public static class DataBean {

        /**
         * The history entries; this is null if never set, so iterate only after a null check.
         */
        private List<InfoBean> info;

        public List<InfoBean> getInfo() {
            return info;
        }

        public void setInfo(List<InfoBean> info) {
            this.info = info;
        }

        /**
         * 一条缴费记录：水电燃气类用 user_idno/ctime/amt_jf/dsaddress，话费流量类用 date/money/phone；invoice 为 1 表示可开发票；heatInfo 为暖气缴费用户信息的 JSON 文本。
         */
        public static class InfoBean {

            private String id;
            private String user_idno;
            /**
             * ctime and date are plain strings in whatever format the reply uses; nothing here
             * parses them.
             */
            private String ctime;
            /**
             * amt_jf and money are strings, so convert them before summing or comparing, because
             * string order puts "10" before "9".
             */
            private String amt_jf;
            private String dsaddress;
            private String date;
            private String money;
            private String phone;
            /**
             * Only the value 1 marks a record as invoiceable, so any other value, including the
             * default 0 when unset, does not.
             */
            private int invoice;
            /**
             * This is kept as unparsed text, so any reader must parse the JSON itself before it
             * can read the fields.
             */
            private String heatInfo;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getUser_idno() {
                return user_idno;
            }

            public void setUser_idno(String user_idno) {
                this.user_idno = user_idno;
            }

            public String getCtime() {
                return ctime;
            }

            public void setCtime(String ctime) {
                this.ctime = ctime;
            }

            public String getAmt_jf() {
                return amt_jf;
            }

            public void setAmt_jf(String amt_jf) {
                this.amt_jf = amt_jf;
            }

            public String getDsaddress() {
                return dsaddress;
            }

            public void setDsaddress(String dsaddress) {
                this.dsaddress = dsaddress;
            }

            public String getDate() {
                return date;
            }

            public void setDate(String date) {
                this.date = date;
            }

            public String getMoney() {
                return money;
            }

            public void setMoney(String money) {
                this.money = money;
            }

            public String getPhone() {
                return phone;
            }

            public void setPhone(String phone) {
                this.phone = phone;
            }

            public int getInvoice() {
                return invoice;
            }

            public void setInvoice(int invoice) {
                this.invoice = invoice;
            }

            public String getHeatInfo() {
                return heatInfo;
            }

            public void setHeatInfo(String heatInfo) {
                this.heatInfo = heatInfo;
            }
        }
    }
}
