/*
 * Extends JXQZHttpResponse with a List of HomeChatTopBean as its data, null until set and returned
 * by getData without copying.
 */
package com.garteno.jxqz.http.response;

import com.garteno.jxqz.http.JXQZHttpResponse;
import com.garteno.jxqz.http.bean.HomeChatTopBean;

import java.util.List;

public class HomeChatResponse extends JXQZHttpResponse {
    private List<HomeChatTopBean> data;

    public List<HomeChatTopBean> getData() {
        return data;
    }

    public void setData(List<HomeChatTopBean> data) {
        this.data = data;
    }
}
