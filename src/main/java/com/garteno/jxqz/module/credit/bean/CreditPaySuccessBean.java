/*
 * Holds the result of one repayment as text fields: the linked order, customer number, date,
 * method code and name, amounts, overdue days and a status flag. The class is Serializable and has
 * only plain accessors. getStatus is the only getter that replaces null, returning an empty
 * string.
 */
package com.garteno.jxqz.module.credit.bean;

import java.io.Serializable;

public class CreditPaySuccessBean implements Serializable {
    /**
     * 关联订单
     */
    private String order_no;
    /**
     * 客户号
     */
    private String subsacno;
    /**
     * 还款日期
     */
    private String rdate;
    /**
     * 还款方式
     */
    private String retukind;
    /**
     * 还款总计息
     */
    private String sumamt;
    /**
     * 逾期天数
     */
    private String late;
    /**
     * 还款计息
     */
    private String rinte;
    /**
     * 还款计提
     */
    private String rcapi;
    /**
     * 显示状态 1:逾期 0:未逾期，默认为0
     */
    private String status;

    /**
     * 还款方式名称
     */
    private String retukind_name;

    /**
     * The name and the retukind code are stored separately, and setting one never updates the
     * other.
     */
    public String getRetukind_name() {
        return retukind_name;
    }

    public void setRetukind_name(String retukind_name) {
        this.retukind_name = retukind_name;
    }

    /**
     * An unset status reads back as "", not the "0" default named in the field comment;
     * equals("1") is false for both "" and "0", so only "1" marks a repayment as overdue.
     */
    public String getStatus() {
        return status == null ? "" : status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getRcapi() {
        return rcapi;
    }

    public void setRcapi(String rcapi) {
        this.rcapi = rcapi;
    }

    public String getRinte() {
        return rinte;
    }

    public void setRinte(String rinte) {
        this.rinte = rinte;
    }

    /**
     * The overdue day count is kept as text and must be parsed before comparing: as Strings,
     * "3".compareTo("10") is positive, but as numbers 3 is less than 10.
     */
    public String getLate() {
        return late;
    }

    public void setLate(String late) {
        this.late = late;
    }

    public String getSumamt() {
        return sumamt;
    }

    public void setSumamt(String sumamt) {
        this.sumamt = sumamt;
    }

    public String getRetukind() {
        return retukind;
    }

    public void setRetukind(String retukind) {
        this.retukind = retukind;
    }

    public String getRdate() {
        return rdate;
    }

    public void setRdate(String rdate) {
        this.rdate = rdate;
    }

    public String getSubsacno() {
        return subsacno;
    }

    public void setSubsacno(String subsacno) {
        this.subsacno = subsacno;
    }

    public String getOrder_no() {
        return order_no;
    }

    public void setOrder_no(String order_no) {
        this.order_no = order_no;
    }
}
