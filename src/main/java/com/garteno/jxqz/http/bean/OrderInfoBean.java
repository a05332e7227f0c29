/*
 * Carries an order summary as Strings: order and child order numbers, times, amounts, payment,
 * ticket and coupon details, plus a list of OrderInfoItemBeanBean entries for the sub-orders. Each
 * field has a plain getter and setter with no checks, conversion or defaults. Every value is
 * therefore null until set, and callers must parse numeric-looking values such as amounts and
 * counts. total_amount and real_amount are stored independently; nothing here derives one from the
 * other or from the list.
 */
package com.garteno.jxqz.http.bean;

import java.util.List;

public class OrderInfoBean {
    private String child_order_number;
    private String  ctime;
    /**
     * play_time and pay_time are distinct fields despite their similar names, each with its own
     * accessor pair, so setting one leaves the other unchanged.
     */
    private String play_time;
    private String  pay_time;
    private String  total_amount;
    private String  pay_number;
    private String  valid_time;
    private String  status;
    /**
     * The list reference is stored and returned as is, so edits made through it change this bean's
     * contents.
     */
    private List<OrderInfoItemBeanBean> list;//子订单
    private String  order_number;
    private String  pay_type;
    private String  real_amount;
    /**
     * These three values are kept as text, and an unset one stays null, so parse them with a null
     * check before comparing to zero.
     */
    private String rxcount;
    private String pcouponcount;
    private String scouponcount;
    /**
     * freight, uncheck_number, tickets_type and payment_alias are declared lower in the class.
     * Java lets methods use fields declared later, so these accessors work wherever the
     * declarations sit.
     */
    public String getFreight() {
        return freight;
    }
    public void setFreight(String freight) {
        this.freight = freight;
    }
    public String getUncheck_number() {
        return uncheck_number;
    }
    public void setUncheck_number(String uncheck_number) {
        this.uncheck_number = uncheck_number;
    }
    public String getTickets_type() {
        return tickets_type;
    }
    public void setTickets_type(String tickets_type) {
        this.tickets_type = tickets_type;
    }
    public String getPayment_alias() {
        return payment_alias;
    }
    public void setPayment_alias(String payment_alias) {
        this.payment_alias = payment_alias;
    }
    public String getPcouponcount() {
        return pcouponcount;
    }
    public void setPcouponcount(String pcouponcount) {
        this.pcouponcount = pcouponcount;
    }
    public String getScouponcount() {
        return scouponcount;
    }
    public void setScouponcount(String scouponcount) {
        this.scouponcount = scouponcount;
    }
    public String getRxcount() {
        return rxcount;
    }
    public void setRxcount(String rxcount) {
        this.rxcount = rxcount;
    }
    public String getPlay_time() {
        return play_time;
    }
    public void setPlay_time(String play_time) {
        this.play_time = play_time;
    }
    /**
     * A second group of fields starts here. Their place below the accessors has no effect on
     * initialization, since each one simply starts as null.
     */
    private String refund_type;//退款
    private String is_tickets;
    private String ticket_qrcode;
    private String order_type; //订单类型
    private String pay_allow;
    private String is_coupon;//是否使用优惠券

    private String freight;
    private String uncheck_number;//是否核销
    private String tickets_type;//门票类型
    private String payment_alias;//支付方式


    private String bean_num;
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
    public String getTicket_qrcode() {
        return ticket_qrcode;
    }
    public void setTicket_qrcode(String ticket_qrcode) {
        this.ticket_qrcode = ticket_qrcode;
    }
    public String getOrder_type() {
        return order_type;
    }
    public void setOrder_type(String order_type) {
        this.order_type = order_type;
    }
    public String getPay_allow() {
        return pay_allow;
    }
    public void setPay_allow(String pay_allow) {
        this.pay_allow = pay_allow;
    }
    public String getIs_coupon() {
        return is_coupon;
    }
    public void setIs_coupon(String is_coupon) {
        this.is_coupon = is_coupon;
    }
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
    public String getPay_time() {
        return pay_time;
    }
    public void setPay_time(String pay_time) {
        this.pay_time = pay_time;
    }
    public String getTotal_amount() {
        return total_amount;
    }
    public void setTotal_amount(String total_amount) {
        this.total_amount = total_amount;
    }
    public String getPay_number() {
        return pay_number;
    }
    public void setPay_number(String pay_number) {
        this.pay_number = pay_number;
    }
    public String getValid_time() {
        return valid_time;
    }
    public void setValid_time(String valid_time) {
        this.valid_time = valid_time;
    }
    public String getStatus() {
        return status;
    }
    public void setStatus(String status) {
        this.status = status;
    }
    /**
     * Returns the stored sub-order list itself, or null when no list was set, so check for null
     * before looping over it.
     */
    public List<OrderInfoItemBeanBean> getList() {
        return list;
    }
    public void setList(List<OrderInfoItemBeanBean> list) {
        this.list = list;
    }
    public String getOrder_number() {
        return order_number;
    }
    public void setOrder_number(String order_number) {
        this.order_number = order_number;
    }
    public String getPay_type() {
        return pay_type;
    }
    public void setPay_type(String pay_type) {
        this.pay_type = pay_type;
    }
    /**
     * real_amount is returned as set; it is not computed from total_amount, freight or any coupon
     * field.
     */
    public String getReal_amount() {
        return real_amount;
    }
    public void setReal_amount(String real_amount) {
        this.real_amount = real_amount;
    }
    public String getBean_num() {
        return bean_num;
    }
    public void setBean_num(String bean_num) {
        this.bean_num = bean_num;

    }
}
