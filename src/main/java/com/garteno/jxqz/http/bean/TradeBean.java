/*
 * Read-only list of trade records; each TradesBean holds its date, info, type, mode, amount,
 * recharge_type, de_money, income and cost, all as text, so totals need parsing and any field may
 * be null.
 */
package com.garteno.jxqz.http.bean;

import java.util.List;

public class TradeBean {

    /**
     * getTrades() returns null, not an empty list, when no list was set.
     */
    private List<TradesBean> trades;

    public List<TradesBean> getTrades() {
        return trades;
    }

    public static class TradesBean {

        private String trade_date;
        private String trade_info;
        private String trade_type;
        private String trade_mode;
        /**
         * trade_amount, income and cost are separate stored values; nothing here derives one from
         * the others.
         */
        private String trade_amount;
        private String recharge_type;
        private String de_money;
        private String income;
        private String cost;

        public String getTrade_date() {
            return trade_date;
        }

        public String getTrade_info() {
            return trade_info;
        }

        public String getTrade_type() {
            return trade_type;
        }

        public String getTrade_mode() {
            return trade_mode;
        }

        public String getTrade_amount() {
            return trade_amount;
        }

        public String getRecharge_type() {
            return recharge_type;
        }

        public String getDe_money() {
            return de_money;
        }

        public String getIncome() {
            return income;
        }

        public String getCost() {
            return cost;
        }
    }
}
