/*
 * Holds the parsed reply of the credit status request: a numeric status and message at the top
 * level, and under data.data_status two string flags, one for the review state and one for the
 * loan state. Callers check status first and then walk getData().getData_status(). Any object
 * level that is never set stays null, so each step of that walk needs a null check.
 */
package com.garteno.jxqz.module.credit.bean;

/**
 * 授信资料状态的返回。这个接口的 status 是数字，0 表示成功。
 */
public class CreditStatusBean {

    /**
     * If the reply never sets this field, it keeps the int default of 0, which is the same value
     * that means success.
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

        private DataStatusBean data_status;

        public DataStatusBean getData_status() {
            return data_status;
        }

        public void setData_status(DataStatusBean data_status) {
            this.data_status = data_status;
        }

        /**
         * status 为资料审核状态（"9" 表示已授信），loan_status 为 "1" 表示已有贷款。
         */
        public static class DataStatusBean {

            /**
             * Both flags are strings, so compare them with equals against "9" and "1" rather than
             * as numbers; calling it as "9".equals(status) also treats a null flag as not
             * matching.
             */
            private String status;
            private String loan_status;

            public String getStatus() {
                return status;
            }

            public void setStatus(String status) {
                this.status = status;
            }

            public String getLoan_status() {
                return loan_status;
            }

            public void setLoan_status(String loan_status) {
                this.loan_status = loan_status;
            }
        }
    }
}
