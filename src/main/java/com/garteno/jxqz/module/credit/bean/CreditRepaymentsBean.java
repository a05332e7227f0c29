/*
 * Holds a list named file, typed with RepayFileBean, and declares a nested FileBean whose fields
 * match the keys in the class comment: loan account, product name, amounts, balance, dates, term
 * data, monthly rate and the T+0 flag with its label. Every value is a String, and the accessors
 * do no conversion or null handling.
 */
package com.garteno.jxqz.module.credit.bean;

import java.util.List;

public class CreditRepaymentsBean {
    /**
     * loanacno 贷款账号	String	201610010102	-
     * prodname 产品名称	String	-
     * amt 实放合计	String	20000	金额
     * bal 余额	String	20000	金额
     * begindate 贷款实放日	String	20160525	-
     * tcapi 固定总计提	String	20000	金额
     * sdate 还款日	String	20160626	-
     * tterm 固定总期数	String	12	-
     * pmonthinterate 合同月利率	String	0.0025	-
     * acflag 是否为T+0贷款	String	0	1是 0否
     * acflagname 是否为T+0贷款	String	0	1:一次性提款,0:T+0提款
     * sterm 还款期次	String	1	-
     */
    private List<RepayFileBean> file;

    /**
     * Returns the same list object that was set, or null if none was set.
     */
    public List<RepayFileBean> getFile() {
        return file;
    }

    public void setFile(List<RepayFileBean> file) {
        this.file = file;
    }

    /**
     * Each field is a String, so amounts and the rate need parsing before arithmetic. For example,
     * parsing "20000" and "0.0025" and multiplying them gives 50.
     */
    public static class FileBean {

        private String loanacno;
        private String bal;
        private String prodname;
        private String amt;
        private String begindate;
        private String tcapi;
        private String sdate;
        /**
         * tterm is the fixed total number of terms and sterm the current term, so sterm "1" with
         * tterm "12" is the first of twelve; neither is checked against the other.
         */
        private String tterm;
        private String pmonthinterate;
        private String acflag;
        private String acflagname;
        private String sterm;

        public String getLoanacno() {
            return loanacno;
        }

        public void setLoanacno(String loanacno) {
            this.loanacno = loanacno;
        }

        public String getProdname() {
            return prodname;
        }

        public void setProdname(String prodname) {
            this.prodname = prodname;
        }

        public String getTcapi() {
            return tcapi;
        }

        public void setTcapi(String tcapi) {
            this.tcapi = tcapi;
        }

        public String getTterm() {
            return tterm;
        }

        public void setTterm(String tterm) {
            this.tterm = tterm;
        }

        public String getBegindate() {
            return begindate;
        }

        public void setBegindate(String begindate) {
            this.begindate = begindate;
        }

        public String getPmonthinterate() {
            return pmonthinterate;
        }

        public void setPmonthinterate(String pmonthinterate) {
            this.pmonthinterate = pmonthinterate;
        }

        public String getSdate() {
            return sdate;
        }

        public void setSdate(String sdate) {
            this.sdate = sdate;
        }

        public String getBal() {
            return bal;
        }

        public void setBal(String bal) {
            this.bal = bal;
        }

        /**
         * acflag holds the code and acflagname its label; they are stored separately, so setting
         * one never updates the other.
         */
        public String getAcflag() {
            return acflag;
        }

        public void setAcflag(String acflag) {
            this.acflag = acflag;
        }

        public String getAcflagname() {
            return acflagname;
        }

        public void setAcflagname(String acflagname) {
            this.acflagname = acflagname;
        }

        public String getAmt() {
            return amt;
        }

        public void setAmt(String amt) {
            this.amt = amt;
        }

        public String getSterm() {
            return sterm;
        }

        public void setSterm(String sterm) {
            this.sterm = sterm;
        }
    }
}
