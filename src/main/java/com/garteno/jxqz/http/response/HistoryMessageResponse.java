/*
 * Delivers a list of HistoryMessageBean entries as the response data; getData returns the same
 * list reference that setData stored.
 */
package com.garteno.jxqz.http.response;

import com.garteno.jxqz.http.JXQZHttpResponse;
import com.garteno.jxqz.http.bean.HistoryMessageBean;

import java.util.List;

public class HistoryMessageResponse extends JXQZHttpResponse {
    private List<HistoryMessageBean> data;

    public void setData(List<HistoryMessageBean> data) {
        this.data = data;
    }

    public List<HistoryMessageBean> getData() {
        return data;
    }
}
