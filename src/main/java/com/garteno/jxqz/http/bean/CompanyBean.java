/*
 * CompanyBean has no fields; its nested SPaymentBean holds a payment option's name, type, histype,
 * payment text and an int resource.
 */
package com.garteno.jxqz.http.bean;

import java.io.Serializable;

public class CompanyBean {
    /**
     * Serializable, so instances can travel in Java-serialized containers; every field is a String
     * or an int, which serialize as they are.
     */
    public static class SPaymentBean implements Serializable {

        private String name;
        private String type;
        private String histype;
        private String payment;
        private int resource;

        public String getName() {
            return name;
        }

        public String getType() {
            return type;
        }

        public String getHistype() {
            return histype;
        }

        public String getPayment() {
            return payment;
        }

        public void setPayment(String payment) {
            this.payment = payment;
        }

        public int getResource() {
            return resource;
        }

        public void setResource(int resource) {
            this.resource = resource;
        }
    }
}
