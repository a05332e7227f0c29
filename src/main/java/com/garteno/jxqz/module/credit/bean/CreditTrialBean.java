/*
 * Carries a borrower's identity fields, a list query type and summed amounts for repayment lists.
 * The sums form groups: plain totals, an overdue count and fines, a _02 group, a _07 group and an
 * _over group, each a separate String. The class is Serializable with plain accessors, and every
 * getter returns null for an unset field. Nothing derives any sum from another.
 */
package com.garteno.jxqz.module.credit.bean;

import java.io.Serializable;

public class CreditTrialBean implements Serializable {
    /**
     * 客户号	String	客户号
     */
    private String subsacno;
    /**
     * 手机号
     */
    private String phone;
    /**
     * 姓名
     */
    private String truename;
    /**
     * 证件号码
     */
    private String card_no;
    /**
     * 列表查询类型()'01',近期应还
     * '02',逾期
     * '06',已完成
     * '07',全部
     */
    private String listtype;
    /**
     * 实放合计
     */
    private String sum_scapi;
    /**
     * 固定总计提
     */
    private String sum_amount;
    /**
     * 固定总计息
     */
    private String sum_sinte;
    /**
     * 逾期笔数
     */
    private String sum_over;
    /**
     * 逾期利息
     */
    private String sum_sbfine;
    /**
     * 逾期罚息
     */
    private String sum_safine;
    /**
     * 近期应还本金
     */
    private String sum_scapi_02;
    /**
     * 近期应还合计
     */
    private String sum_amount_02;
    /**
     * 近期应还利息
     */
    private String sum_sinte_02;
    /**
     * 逾期本金
     */
    private String sum_scapi_07;
    /**
     * 逾期合计
     */
    private String sum_amount_07;
    /**
     * 逾期利息
     */
    private String sum_sinte_07;
    /**
     * 逾期即罚息
     */
    private String sum_scapi_over;
    /**
     * 罚息金额
     */
    private String sum_sinte_over;

    /**
     * Returns the list type as the quoted two-digit text from the field comment, for example "01",
     * so a test must compare with "01" rather than "1" or the number 1.
     */
    public String getListtype() {
        return listtype;
    }

    /**
     * The _over pair is stored apart from the _07 and plain sums and is never computed from them
     * here.
     */
    public String getSum_scapi_over() {
        return sum_scapi_over;
    }

    public void setSum_scapi_over(String sum_scapi_over) {
        this.sum_scapi_over = sum_scapi_over;
    }

    public String getSum_sinte_over() {
        return sum_sinte_over;
    }

    public void setSum_sinte_over(String sum_sinte_over) {
        this.sum_sinte_over = sum_sinte_over;
    }

    /**
     * Overdue interest and the overdue fine are separate fields with no link between them; nothing
     * here adds them into a total.
     */
    public String getSum_safine() {
        return sum_safine;
    }

    public void setSum_safine(String sum_safine) {
        this.sum_safine = sum_safine;
    }

    public String getSum_sbfine() {
        return sum_sbfine;
    }

    public void setSum_sbfine(String sum_sbfine) {
        this.sum_sbfine = sum_sbfine;
    }

    /**
     * Stores any text unchanged, so a value outside the four listed codes is kept as given.
     */
    public void setListtype(String listtype) {
        this.listtype = listtype;
    }

    public String getSubsacno() {
        return subsacno;
    }

    public void setSubsacno(String subsacno) {
        this.subsacno = subsacno;
    }

    public String getSum_amount() {
        return sum_amount;
    }

    public void setSum_amount(String sum_amount) {
        this.sum_amount = sum_amount;
    }

    public String getSum_scapi() {
        return sum_scapi;
    }

    public void setSum_scapi(String sum_scapi) {
        this.sum_scapi = sum_scapi;
    }

    public String getSum_sinte() {
        return sum_sinte;
    }

    public void setSum_sinte(String sum_sinte) {
        this.sum_sinte = sum_sinte;
    }

    /**
     * The overdue count is held as text; parse it before comparing with zero, for example
     * Integer.parseInt("2") gives 2.
     */
    public String getSum_over() {
        return sum_over;
    }

    public void setSum_over(String sum_over) {
        this.sum_over = sum_over;
    }

    /**
     * The bean never checks that a total equals the sum of its parts, for example sum_amount_02
     * against sum_scapi_02 plus sum_sinte_02; each value is set on its own.
     */
    public String getSum_amount_02() {
        return sum_amount_02;
    }

    public void setSum_amount_02(String sum_amount_02) {
        this.sum_amount_02 = sum_amount_02;
    }

    public String getSum_scapi_02() {
        return sum_scapi_02;
    }

    public void setSum_scapi_02(String sum_scapi_02) {
        this.sum_scapi_02 = sum_scapi_02;
    }

    public String getSum_sinte_02() {
        return sum_sinte_02;
    }

    public void setSum_sinte_02(String sum_sinte_02) {
        this.sum_sinte_02 = sum_sinte_02;
    }

    public String getSum_amount_07() {
        return sum_amount_07;
    }

    public void setSum_amount_07(String sum_amount_07) {
        this.sum_amount_07 = sum_amount_07;
    }

    public String getSum_scapi_07() {
        return sum_scapi_07;
    }

    public void setSum_scapi_07(String sum_scapi_07) {
        this.sum_scapi_07 = sum_scapi_07;
    }

    public String getSum_sinte_07() {
        return sum_sinte_07;
    }

    public void setSum_sinte_07(String sum_sinte_07) {
        this.sum_sinte_07 = sum_sinte_07;
    }

    /**
     * Here card_no holds the ID document number, per its field comment, and no null default is
     * applied.
     */
    public String getCard_no() {
        return card_no;
    }

    public void setCard_no(String card_no) {
        this.card_no = card_no;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getTruename() {
        return truename;
    }

    public void setTruename(String truename) {
        this.truename = truename;
    }
}
