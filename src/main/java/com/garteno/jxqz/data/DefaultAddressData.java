/*
 * Carries the delivery settings for the order page, together with a list of Days in the order they
 * were given. Both this class and Days are Serializable, so the whole object can travel in an
 * Intent or Bundle. Each Days owns its list of time slots and its local select flag.
 */
package com.garteno.jxqz.data;

import java.io.Serializable;
import java.util.List;

/**
 * 下单页的配送信息：send 为 "1" 表示物流配送，"0" 表示不配送；max 为免运费门槛，fee 为运费，
 * days 为可选的送达日期及各自的时间段。
 */
public class DefaultAddressData implements Serializable {

    /**
     * Test with "1".equals(getSend()) so that a null value simply fails the check instead of
     * throwing.
     */
    private String send;
    /**
     * Int flag that reads 0 until set.
     */
    private int wallet_pay_or;
    /**
     * max and fee are amounts kept as text; parse them before comparing them with an order total.
     */
    private String max;
    private String fee;
    /**
     * Returned as the same list reference; null until set.
     */
    private List<Days> days;

    public String getSend() {
        return send;
    }

    public void setSend(String send) {
        this.send = send;
    }

    public int getWallet_pay_or() {
        return wallet_pay_or;
    }

    public void setWallet_pay_or(int wallet_pay_or) {
        this.wallet_pay_or = wallet_pay_or;
    }

    public String getMax() {
        return max;
    }

    public void setMax(String max) {
        this.max = max;
    }

    public String getFee() {
        return fee;
    }

    public void setFee(String fee) {
        this.fee = fee;
    }

    public List<Days> getDays() {
        return days;
    }

    public void setDays(List<Days> days) {
        this.days = days;
    }

    /**
     * 一个可选的送达日期：date 为日期，tag 为附加说明（如“今天”），times 为可选时间段。
     * select 只在本地记录是否选中。
     */
    public static class Days implements Serializable {

        private String date;
        private String tag;
        private List<String> times;
        /**
         * Public, unlike the other fields, and not transient, so a selection is serialized along
         * with the dates and survives being passed between screens.
         */
        public boolean select;

        public String getDate() {
            return date;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public String getTag() {
            return tag;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }

        public List<String> getTimes() {
            return times;
        }

        public void setTimes(List<String> times) {
            this.times = times;
        }

        public boolean isSelect() {
            return select;
        }

        public void setSelect(boolean select) {
            this.select = select;
        }
    }
}
