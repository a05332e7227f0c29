/*
 * Plain mutable holder for invoice fields, with no validation.
 */
package com.garteno.jxqz.utils;

/**
 * 发票信息，下单时转成 json 放在 "invoice" 参数中
 */
public class InvoiceUtil {
    /**
     * Under a field-based json conversion these names, underscores included, become the keys, so
     * renaming a field changes what is sent.
     */
    private String type;
    private String title;
    private String title_content;
    private String invoice;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle_content() {
        return title_content;
    }

    public void setTitle_content(String title_content) {
        this.title_content = title_content;
    }

    public String getInvoice() {
        return invoice;
    }

    public void setInvoice(String invoice) {
        this.invoice = invoice;
    }
}
