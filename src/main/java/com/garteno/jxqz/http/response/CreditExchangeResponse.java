/*
 * Attaches a single CreditExchangeBean as data to a JXQZHttpResponse; it stays null until set.
 */
package com.garteno.jxqz.http.response;

import com.garteno.jxqz.http.JXQZHttpResponse;
import com.garteno.jxqz.http.bean.CreditExchangeBean;

public class CreditExchangeResponse extends JXQZHttpResponse {


    private CreditExchangeBean data;

    public CreditExchangeBean getData() {
        return data;
    }

    public void setData(CreditExchangeBean data) {
        this.data = data;
    }
}
