/*
 * Response wrapper that carries one TenMoneyBean payload beside the status and message inherited
 * from JXQZHttpResponse.
 */
package com.garteno.jxqz.http.response;

import com.garteno.jxqz.http.JXQZHttpResponse;
import com.garteno.jxqz.http.bean.TenMoneyBean;

public class TenMoneyResponse extends JXQZHttpResponse {
    private TenMoneyBean data;

    public TenMoneyBean getData() {
        return data;
    }

    public void setData(TenMoneyBean data) {
        this.data = data;
    }
}
