/*
 * Describes a cart-add result: a sale time limit, cart count and price, plus a list of sale time
 * windows. Each window is a SaleTimesBean holding a rule name and start and end times. All values
 * are strings, and each field is null until set.
 */
package com.garteno.jxqz.http.bean;

import java.util.List;

public class YjblAddCarBean {

    private String saletime_limit;
    /**
     * cart_num and cart_price are strings, so totals must be parsed first, and a null or
     * non-numeric value fails.
     */
    private String cart_num;
    private String cart_price;

    public String getCart_num() {
        return cart_num;
    }

    public void setCart_num(String cart_num) {
        this.cart_num = cart_num;
    }

    public String getCart_price() {
        return cart_price;
    }

    public void setCart_price(String cart_price) {
        this.cart_price = cart_price;
    }

    public String getSaletime_limit() {
        return saletime_limit;
    }

    public void setSaletime_limit(String saletime_limit) {
        this.saletime_limit = saletime_limit;
    }

    public List<SaleTimesBean> getSale_times() {
        return sale_times;
    }

    public void setSale_times(List<SaleTimesBean> sale_times) {
        this.sale_times = sale_times;
    }

    /**
     * Declared below its accessors. The getter returns this same list object, not a copy.
     */
    private List<SaleTimesBean> sale_times;

    /**
     * Static nested, so windows can be created without a YjblAddCarBean instance.
     */
    public static class SaleTimesBean {

        private String rule_name;
        /**
         * Start and end are plain strings; nothing here checks that the start comes before the
         * end.
         */
        private String sale_stime;
        private String sale_etime;

        public String getRule_name() {
            return rule_name;
        }

        public void setRule_name(String rule_name) {
            this.rule_name = rule_name;
        }

        public String getSale_stime() {
            return sale_stime;
        }

        public void setSale_stime(String sale_stime) {
            this.sale_stime = sale_stime;
        }

        public String getSale_etime() {
            return sale_etime;
        }

        public void setSale_etime(String sale_etime) {
            this.sale_etime = sale_etime;
        }
    }
}
