/*
 * Holds a single invoice title string.
 */
package com.garteno.jxqz.data;

/**
 * 一条发票抬头。
 */
public class InvoiceData {

    private String title;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
