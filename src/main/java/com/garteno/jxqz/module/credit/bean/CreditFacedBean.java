/*
 * Holds the reply of one credit request: a numeric status, a message and a data part with the loan
 * figures. Only the nested DataBean is Serializable, so the data part can be put in an Intent or
 * Bundle on its own, but the outer bean cannot.
 */
package com.garteno.jxqz.module.credit.bean;

import java.io.Serializable;

/**
 * 面签/用款确认的返回。这个接口的 status 是数字，0 表示成功。
 */
public class CreditFacedBean {

    /**
     * A primitive int, so test it with == 0. A string check such as "0".equals(...), used for
     * other replies, does not apply here.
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

    /**
     * 用款信息：金额、期限、银行卡号、利率和还款方式。
     */
    public static class DataBean implements Serializable {

        /**
         * All five data values are strings as received; any amount or rate arithmetic must parse
         * them first.
         */
        private String apptcapi;
        private String apptterm;
        private String card_no;
        private String interate;
        private String retukind;

        public String getApptcapi() {
            return apptcapi;
        }

        public void setApptcapi(String apptcapi) {
            this.apptcapi = apptcapi;
        }

        public String getApptterm() {
            return apptterm;
        }

        public void setApptterm(String apptterm) {
            this.apptterm = apptterm;
        }

        public String getCard_no() {
            return card_no;
        }

        public void setCard_no(String card_no) {
            this.card_no = card_no;
        }

        public String getInterate() {
            return interate;
        }

        public void setInterate(String interate) {
            this.interate = interate;
        }

        public String getRetukind() {
            return retukind;
        }

        public void setRetukind(String retukind) {
            this.retukind = retukind;
        }
    }
}
