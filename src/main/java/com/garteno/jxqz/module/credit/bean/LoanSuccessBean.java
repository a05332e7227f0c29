/*
 * Holds the outcome of a successful loan request as text: the amount, the term, the annual rate,
 * the repayment method and the payee card. The class is Serializable and has plain accessors with
 * no null handling.
 */
package com.garteno.jxqz.module.credit.bean;

import java.io.Serializable;

public class LoanSuccessBean implements Serializable {
    /**
     * 实放合计	String	300000	金额
     * 固定总计提	String	300000	金额
     * interate	String	0.045	年利率
     * retukind	String	1	还款方式名称
     * payeeacno	String	-	银行卡号
     * apptterm	String	36	期限
     */
 private String apptcapi;
    private String apptterm;
    /**
     * The annual rate is text such as "0.045"; once parsed, that value is 4.5 percent.
     */
    private String interate;
    private String retukind;
    private String payeeacno;

    public String getPayeeacno() {
        return payeeacno;
    }

    public void setPayeeacno(String payeeacno) {
        this.payeeacno = payeeacno;
    }

    public String getApptcapi() {
        return apptcapi;
    }

    public void setApptcapi(String apptcapi) {
        this.apptcapi = apptcapi;
    }

    /**
     * The term is text such as "36" and must be parsed before it is used as a count.
     */
    public String getApptterm() {
        return apptterm;
    }

    public void setApptterm(String apptterm) {
        this.apptterm = apptterm;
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
