/*
 * Holds one loan's detail record as text fields that are set and read through plain accessors,
 * with no checks or conversion. Amounts, rates, term counts and dates are all Strings, so a caller
 * must parse them before any arithmetic or date handling. Only the card-number and ID-number
 * getters turn null into an empty string; every other getter returns null for an unset field.
 */
package com.garteno.jxqz.module.credit.bean;

/**
 * Does not implement Serializable, unlike several beans in this package, so an instance cannot be
 * written with Java object serialization.
 */
public class CreditDetailBean {
    /**
     * 实放日
     */
    private String begindate;
    /**
     * 客户号
     */
    private String custid;
    /**
     * 客户姓名
     */

    private String custname;
    /**
     * 贷款账号
     */

    private String payeeacno;
    /**
     * 固定总计提 总额
     */
    private String tcapi;
    /**
     * 当次实放
     */
    private String scapi;
    /**
     * 月息
     */
    private String pmonthinterate;
    /**
     * 期数
     */
    private String tterm;
    /**
     * 申请日
     */
    private String apply_time;
    /**
     * 还款方式
     */
    private String retukindname;
    /**
     * 固定总计息
     */
    private String sinte;
    /**
     * 是否为T+0贷款   1是 0否
     */
    private String acflag;
    /**
     * 证件号码 不是贷款申请时填写的证件号码
     */
    private String id_card;
    /**
     * 卡号 不是贷款申请时添加的银行卡号
     */
    private String card_no;

    /**
     * Returns "" rather than null when no card number was set, so callers can show or compare it
     * without a null check; setCard_no(null) therefore reads back as "".
     */
    public String getCard_no() {
        return card_no == null ? "" : card_no;
    }

    public void setCard_no(String card_no) {
        this.card_no = card_no;
    }

    /**
     * Uses the same null-to-empty rule as getCard_no, so an unset or null ID number reads back as
     * an empty string.
     */
    public String getId_card() {
        return id_card == null ? "" : id_card;
    }

    public void setId_card(String id_card) {
        this.id_card = id_card;
    }

    /**
     * Unlike the two getters above, returns null when the name was never set.
     */
    public String getCustname() {
        return custname;
    }

    public void setCustname(String custname) {
        this.custname = custname;
    }

    public String getCustid() {
        return custid;
    }

    public void setCustid(String custid) {
        this.custid = custid;
    }

    public String getPayeeacno() {
        return payeeacno;
    }

    public void setPayeeacno(String payeeacno) {
        this.payeeacno = payeeacno;
    }

    public String getTcapi() {
        return tcapi;
    }

    public void setTcapi(String tcapi) {
        this.tcapi = tcapi;
    }

    public String getPmonthinterate() {
        return pmonthinterate;
    }

    public void setPmonthinterate(String pmonthinterate) {
        this.pmonthinterate = pmonthinterate;
    }

    public String getTterm() {
        return tterm;
    }

    public void setTterm(String tterm) {
        this.tterm = tterm;
    }

    public String getApply_time() {
        return apply_time;
    }

    public void setApply_time(String apply_time) {
        this.apply_time = apply_time;
    }

    public String getBegindate() {
        return begindate;
    }

    public void setBegindate(String begindate) {
        this.begindate = begindate;
    }

    public String getRetukindname() {
        return retukindname;
    }

    public void setRetukindname(String retukindname) {
        this.retukindname = retukindname;
    }

    public String getScapi() {
        return scapi;
    }

    public void setScapi(String scapi) {
        this.scapi = scapi;
    }

    public String getSinte() {
        return sinte;
    }

    public void setSinte(String sinte) {
        this.sinte = sinte;
    }

    /**
     * Returns the flag as stored. The field comment gives "1" and "0", but nothing here checks or
     * defaults the value, so null or any other text passes through.
     */
    public String getAcflag() {
        return acflag;
    }

    public void setAcflag(String acflag) {
        this.acflag = acflag;
    }
}
