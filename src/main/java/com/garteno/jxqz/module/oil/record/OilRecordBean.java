/*
 * Holds one fuel purchase record as parsed from the history response by JsonUtil.getListModel. It
 * is Serializable so OilRecordActivity can pass a whole record to the invoice screen in an Intent.
 * Values such as litre and total_amount are kept as strings and shown exactly as received.
 */
package com.garteno.jxqz.module.oil.record;

import java.io.Serializable;

public class OilRecordBean implements Serializable {
    private String oil_no;
    /**
     * This is the only field the resend screen receives.
     */
    private String id;
    private String gas_name;
    private String pay_time;
    private String litre;
    /**
     * The adapter and activity compare this with 成功支付 to decide whether invoicing applies.
     */
    private String status;

    /**
     * Read only when is_invoice is 1: 0 offers an invoice, and 1 means one was already issued.
     */
    private int invoice_status;
    /**
     * 0 sends the user to the station for an invoice, and 1 allows invoicing in the app.
     */
    private int is_invoice;
    private String total_amount;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getLitre() {
        return litre;
    }

    public void setLitre(String litre) {
        this.litre = litre;
    }

    public String getOil_no() {
        return oil_no;
    }

    public void setOil_no(String oil_no) {
        this.oil_no = oil_no;
    }


    public String getPay_time() {
        return pay_time;
    }

    public void setPay_time(String pay_time) {
        this.pay_time = pay_time;
    }

    public int getInvoice_status() {
        return invoice_status;
    }

    public void setInvoice_status(int invoice_status) {
        this.invoice_status = invoice_status;
    }

    public String getGas_name() {
        return gas_name;
    }

    public void setGas_name(String gas_name) {
        this.gas_name = gas_name;
    }

    public int getIs_invoice() {
        return is_invoice;
    }

    public void setIs_invoice(int is_invoice) {
        this.is_invoice = is_invoice;
    }

    public String getTotal_amount() {
        return total_amount;
    }

    public void setTotal_amount(String total_amount) {
        this.total_amount = total_amount;
    }
}
