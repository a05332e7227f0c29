/*
 * One past oil purchase record: creation time, payment alias, price paid and child order number,
 * stored as Strings with plain accessors.
 */
package com.garteno.jxqz.http.bean;

public class OilHistoryBean {
    private String ctime;
    private String payment_alias;
    /**
     * buy_price is text, so a total over several records needs each value parsed by the caller,
     * and an unset value is null.
     */
    private String buy_price;
    private String child_order_number;

    public String getChild_order_number() {
        return child_order_number;
    }

    public void setChild_order_number(String child_order_number) {
        this.child_order_number = child_order_number;
    }

    public String getCtime() {
        return ctime;
    }

    public void setCtime(String ctime) {
        this.ctime = ctime;
    }

    public String getPayment_alias() {
        return payment_alias;
    }

    public void setPayment_alias(String payment_alias) {
        this.payment_alias = payment_alias;
    }

    public String getBuy_price() {
        return buy_price;
    }

    public void setBuy_price(String buy_price) {
        this.buy_price = buy_price;
    }
}
