/*
 * Describes one child order: its id and number, parent order id, owner and store, status and
 * times, amounts, freight and courier cost, consignee, and payment, coupon, ticket, logistics and
 * refund markers, plus the list of ordered items. Every field is a plain value with a getter and a
 * setter and no logic. The bean is Serializable, so a whole order, items included, can be written
 * out and read back as one object.
 */
package com.garteno.jxqz.http.bean;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so Java computes one from the shape of the class. Adding,
 * removing or retyping a field changes that value, and data serialized before the change then
 * fails to read back with an InvalidClassException. Writing the object also needs every element of
 * a non-null items list to be serializable.
 */
public class MyOrderInformationBean implements Serializable {
    private String child_order_id;
    private String child_order_number;
    private String userid;
    private String store_id;
    /**
     * status, apply_allow and apply_status are text, not enums or ints, so callers branch by
     * string comparison and must allow for null when a value was never set.
     */
    private String status;
    private String ctime;
    /**
     * The money values here, total_amount, courier_price, freight and allPrice, are all Strings.
     * Any sum or comparison needs parsing by the caller, which must handle null or non-numeric
     * text.
     */
    private String total_amount;
    private String store_name;
    private String apply_allow;
    private String apply_status;
    private String consignee_name;
    private String consignee_region_id;
    private String expire_time;// 到期时间
    private String order_type;
    private String rx_pay ;
    private String to_courier;
    private String courier_price;
    private String useNum;
    /**
     * is_coupon is an int and reads 0 when unset, while the String markers around it read null. A
     * check on it cannot tell a missing value from 0.
     */
    private int is_coupon;
    private String freight;// 运费

    private String dist_or;// 配送或自取


    private String is_tickets;

    private String refund_type;// 售后类型

    private String parent_order_id;
    /**
     * position_type and walletpay_allow are ints as well and read 0 when never set.
     */
    private int position_type;
    private int walletpay_allow;

    private String allPrice;// 总售价
    private String allNum;// 总售数

    private String is_logistics;// 是否可以查看物流
    private String is_refund;// 是否售后中


    public String getAllNum() {
        return allNum;
    }

    public void setAllNum(String allNum) {
        this.allNum = allNum;
    }

    public String getAllPrice() {
        return allPrice;
    }

    public void setAllPrice(String allPrice) {
        this.allPrice = allPrice;
    }

    public int getPosition_type() {
        return position_type;
    }

    public void setPosition_type(int position_type) {
        this.position_type = position_type;
    }

    public String getParent_order_id() {
        return parent_order_id;
    }

    public void setParent_order_id(String parent_order_id) {
        this.parent_order_id = parent_order_id;
    }

    public int getWalletpay_allow() {
        return walletpay_allow;
    }

    public void setWalletpay_allow(int walletpay_allow) {
        this.walletpay_allow = walletpay_allow;
    }

    public String getRefund_type() {
        return refund_type;
    }

    public void setRefund_type(String refund_type) {
        this.refund_type = refund_type;
    }

    public String getIs_tickets() {
        return is_tickets;
    }

    public void setIs_tickets(String is_tickets) {
        this.is_tickets = is_tickets;
    }

    public String getDist_or() {
        return dist_or;
    }

    public void setDist_or(String dist_or) {
        this.dist_or = dist_or;
    }

    public String getFreight() {
        return freight;
    }

    public void setFreight(String freight) {
        this.freight = freight;
    }

    public String getApply_status() {
        return apply_status;
    }

    public void setApply_status(String apply_status) {
        this.apply_status = apply_status;
    }

    public String getConsignee_name() {
        return consignee_name;
    }

    public void setConsignee_name(String consignee_name) {
        this.consignee_name = consignee_name;
    }

    public String getConsignee_region_id() {
        return consignee_region_id;
    }

    public void setConsignee_region_id(String consignee_region_id) {
        this.consignee_region_id = consignee_region_id;
    }

    public String getExpire_time() {
        return expire_time;
    }

    public void setExpire_time(String expire_time) {
        this.expire_time = expire_time;
    }

    public String getOrder_type() {
        return order_type;
    }

    public void setOrder_type(String order_type) {
        this.order_type = order_type;
    }

    public String getRx_pay() {
        return rx_pay;
    }

    public void setRx_pay(String rx_pay) {
        this.rx_pay = rx_pay;
    }

    public String getTo_courier() {
        return to_courier;
    }

    public void setTo_courier(String to_courier) {
        this.to_courier = to_courier;
    }

    public String getCourier_price() {
        return courier_price;
    }

    public void setCourier_price(String courier_price) {
        this.courier_price = courier_price;
    }

    public String getUseNum() {
        return useNum;
    }

    public void setUseNum(String useNum) {
        this.useNum = useNum;
    }

    public int getIs_coupon() {
        return is_coupon;
    }

    public void setIs_coupon(int is_coupon) {
        this.is_coupon = is_coupon;
    }

    /**
     * items is declared among the accessors but is an ordinary field like the rest. The list is
     * stored and returned by reference, so changes made through the getter's result show in this
     * order, and it is null until setItems runs.
     */
    private List<MyOrderInformationItemBean> items;


    public void setChild_order_id(String child_order_id) {
        this.child_order_id = child_order_id;
    }

    public void setChild_order_number(String child_order_number) {
        this.child_order_number = child_order_number;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public void setStore_id(String store_id) {
        this.store_id = store_id;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setCtime(String ctime) {
        this.ctime = ctime;
    }

    public void setTotal_amount(String total_amount) {
        this.total_amount = total_amount;
    }

    public void setStore_name(String store_name) {
        this.store_name = store_name;
    }

    public void setItems(List<MyOrderInformationItemBean> items) {
        this.items = items;
    }

    public String getChild_order_id() {
        return child_order_id;
    }

    public String getChild_order_number() {
        return child_order_number;
    }

    public String getUserid() {
        return userid;
    }

    public String getStore_id() {
        return store_id;
    }

    public String getStatus() {
        return status;
    }

    public String getCtime() {
        return ctime;
    }

    public String getTotal_amount() {
        return total_amount;
    }

    public String getStore_name() {
        return store_name;
    }

    public List<MyOrderInformationItemBean> getItems() {
        return items;
    }

    public String getApply_allow() {
        return apply_allow;
    }

    public void setApply_allow(String apply_allow) {
        this.apply_allow = apply_allow;
    }

    public String getIs_logistics() {
        return is_logistics;
    }

    public void setIs_logistics(String is_logistics) {
        this.is_logistics = is_logistics;
    }

    public String getIs_refund() {
        return is_refund;
    }

    public void setIs_refund(String is_refund) {
        this.is_refund = is_refund;
    }
}
