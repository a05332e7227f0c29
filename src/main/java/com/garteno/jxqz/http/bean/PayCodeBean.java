/*
 * Read-only holder of a pay code, a balance, a de_money amount and a validity, all strings; the
 * amounts need parsing before any arithmetic.
 */
package com.garteno.jxqz.http.bean;

public class PayCodeBean {

    private String pay_code;
    private String balance;
    private String de_money;
    private String validity;

    public String getPay_code() {
        return pay_code;
    }

    public String getBalance() {
        return balance;
    }

    public String getDe_money() {
        return de_money;
    }

    public String getValidity() {
        return validity;
    }
}
