/*
 * Carries one created order's fields as plain getter/setter pairs with no logic: parent order id,
 * user id, total and paid amounts, creation time and an integer status.
 */
package com.garteno.jxqz.module.order;

public class CreateOrderBean {

    private String parent_order_id;
    private String userid;
    /**
     * total_amount is held as a String while payment_amount is a double, so any caller that
     * compares or sums the two must parse total_amount first.
     */
    private String total_amount;
    private double payment_amount;
    private String ctime;
    private int status;

    public String getParent_order_id() {
        return parent_order_id;
    }

    public void setParent_order_id(String parent_order_id) {
        this.parent_order_id = parent_order_id;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getTotal_amount() {
        return total_amount;
    }

    public void setTotal_amount(String total_amount) {
        this.total_amount = total_amount;
    }

    public double getPayment_amount() {
        return payment_amount;
    }

    public void setPayment_amount(double payment_amount) {
        this.payment_amount = payment_amount;
    }

    public String getCtime() {
        return ctime;
    }

    public void setCtime(String ctime) {
        this.ctime = ctime;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
