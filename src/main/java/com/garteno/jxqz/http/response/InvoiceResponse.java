/*
 * Holds the invoice title entries as a List of InvoiceData; getData hands back the same list
 * reference that was set, not a copy.
 */
package com.garteno.jxqz.http.response;

import com.garteno.jxqz.data.InvoiceData;
import com.garteno.jxqz.http.JXQZHttpResponse;

import java.util.List;

/**
 * 发票抬头列表的返回。
 */
public class InvoiceResponse extends JXQZHttpResponse {

    private List<InvoiceData> data;

    public List<InvoiceData> getData() {
        return data;
    }

    public void setData(List<InvoiceData> data) {
        this.data = data;
    }
}
