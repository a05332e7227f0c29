/*
 * Adds a list of PhoneMoneyBean entries to JXQZHttpResponse. getData hands out the stored list
 * reference, which is null if it was never set.
 */
package com.garteno.jxqz.http.response;

import com.garteno.jxqz.http.JXQZHttpResponse;
import com.garteno.jxqz.http.bean.PhoneMoneyBean;

import java.util.List;

public class PhoneMoneyResponse extends JXQZHttpResponse {

    private List<PhoneMoneyBean> data;

    public List<PhoneMoneyBean> getData() {
        return data;
    }

    public void setData(List<PhoneMoneyBean> data) {
        this.data = data;
    }
}
