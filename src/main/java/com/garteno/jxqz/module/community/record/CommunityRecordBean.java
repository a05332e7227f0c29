/*
 * Plain holder for one payment record. Every field is a string kept as received, with no parsing
 * or formatting in this class.
 */
package com.garteno.jxqz.module.community.record;

/**
 * 一条社区缴费记录。
 */
public class CommunityRecordBean {

    private String costs_name;
    /**
     * A string amount; any display format or sum must be produced by the reader.
     */
    private String pay_money;
    private String owner_name;
    private String store_name;
    private String house_number;
    /**
     * The raw value as received; no mapping to a label happens here.
     */
    private String pay_type;
    /**
     * Time as a plain string, so sorting records by time or formatting it is up to the reader.
     */
    private String ctime;

    public String getCosts_name() {
        return costs_name;
    }

    public void setCosts_name(String costs_name) {
        this.costs_name = costs_name;
    }

    public String getPay_money() {
        return pay_money;
    }

    public void setPay_money(String pay_money) {
        this.pay_money = pay_money;
    }

    public String getOwner_name() {
        return owner_name;
    }

    public void setOwner_name(String owner_name) {
        this.owner_name = owner_name;
    }

    public String getStore_name() {
        return store_name;
    }

    public void setStore_name(String store_name) {
        this.store_name = store_name;
    }

    public String getHouse_number() {
        return house_number;
    }

    public void setHouse_number(String house_number) {
        this.house_number = house_number;
    }

    public String getPay_type() {
        return pay_type;
    }

    public void setPay_type(String pay_type) {
        this.pay_type = pay_type;
    }

    public String getCtime() {
        return ctime;
    }

    public void setCtime(String ctime) {
        this.ctime = ctime;
    }
}
