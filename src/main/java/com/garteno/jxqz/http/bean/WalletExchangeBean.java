/*
 * Only the nested DataBean holds values: money and phone text and wallet_amount as a double, which
 * reads 0.0 when absent.
 */
package com.garteno.jxqz.http.bean;

public class WalletExchangeBean {
    public static class DataBean {

        private String money;
        private String phone;
        private double wallet_amount;

        public String getMoney() {
            return money;
        }

        public String getPhone() {
            return phone;
        }

        public double getWallet_amount() {
            return wallet_amount;
        }
    }
}
