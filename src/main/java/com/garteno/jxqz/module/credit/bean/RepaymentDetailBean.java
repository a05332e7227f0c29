/*
 * Holds repayment detail rows as a list of nested FileBean entries, each with a date, a total and
 * an interest amount, plus two summary fields for the whole list. The sums are set separately and
 * are not computed from the rows here, so they can disagree with the list if only one side is
 * updated.
 */
package com.garteno.jxqz.module.credit.bean;

import java.util.List;

public class RepaymentDetailBean {

    /**
     * sdate 还款日	String	20160626	-
     * sumamt 总计息	String	300	-
     * sinte 还款计息	String	200	-
     */

    private List<FileBean> file;
    private String sintesum;
    private String sumamtsum;

    public String getSumamtsum() {
        return sumamtsum;
    }

    public void setSumamtsum(String sumamtsum) {
        this.sumamtsum = sumamtsum;
    }

    public String getSintesum() {
        return sintesum;
    }

    public void setSintesum(String sintesum) {
        this.sintesum = sintesum;
    }

    public List<FileBean> getFile() {
        return file;
    }

    public void setFile(List<FileBean> file) {
        this.file = file;
    }

    /**
     * One row. With the sample values above, sumamt "300" and sinte "200" are both text and need
     * parsing before any arithmetic.
     */
    public static class FileBean {

        private String sdate;
        private String sumamt;
        private String sinte;

        public String getSdate() {
            return sdate;
        }

        public void setSdate(String sdate) {
            this.sdate = sdate;
        }

        public String getSumamt() {
            return sumamt;
        }

        public void setSumamt(String sumamt) {
            this.sumamt = sumamt;
        }

        public String getSinte() {
            return sinte;
        }

        public void setSinte(String sinte) {
            this.sinte = sinte;
        }
    }
}
