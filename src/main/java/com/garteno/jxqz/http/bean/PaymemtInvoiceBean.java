/*
 * The outer class has no fields; its nested DataBean carries amt, mobile, fp_id, fp_no and
 * user_idno, all read-only strings. amt is text, so it must be parsed before it is used as a
 * number.
 */
package com.garteno.jxqz.http.bean;

public class PaymemtInvoiceBean {
    public static class DataBean {

        private String amt;
        private String mobile;
        private String fp_id;
        private String fp_no;
        private String user_idno;

        public String getAmt() {
            return amt;
        }

        public String getMobile() {
            return mobile;
        }

        public String getFp_id() {
            return fp_id;
        }

        public String getFp_no() {
            return fp_no;
        }

        public String getUser_idno() {
            return user_idno;
        }
    }
}
