/*
 * Carries a list of MessageClassifyBean as its data; while the field is unset, getData returns
 * null rather than an empty list.
 */
package com.garteno.jxqz.http.response;

import com.garteno.jxqz.http.JXQZHttpResponse;
import com.garteno.jxqz.http.bean.MessageClassifyBean;

import java.util.List;

public class MessageClassifyResponse extends JXQZHttpResponse {

    private List<MessageClassifyBean> data;

    public void setData(List<MessageClassifyBean> data) {
        this.data = data;
    }

    public List<MessageClassifyBean> getData() {
        return data;
    }
}
