/*
 * Its data is a single BankCardListData object, not a List, held on a JXQZHttpResponse.
 */
package com.garteno.jxqz.http.response;

import com.garteno.jxqz.data.BankCardListData;
import com.garteno.jxqz.http.JXQZHttpResponse;

public class BankCardListResponse extends JXQZHttpResponse {


    private BankCardListData data;

    public BankCardListData getData() {
        return data;
    }

    public void setData(BankCardListData data) {
        this.data = data;
    }
}
