/*
 * Wraps a single ConvertRuleBean as data on a JXQZHttpResponse, null until set.
 */
package com.garteno.jxqz.http.response;

import com.garteno.jxqz.http.JXQZHttpResponse;
import com.garteno.jxqz.http.bean.ConvertRuleBean;

public class ConvertRuleResponse extends JXQZHttpResponse {

    private ConvertRuleBean data;


    public void setData(ConvertRuleBean data) {
        this.data = data;
    }


    public ConvertRuleBean getData() {
        return data;
    }

}
