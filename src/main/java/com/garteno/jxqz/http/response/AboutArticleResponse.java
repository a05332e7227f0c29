/*
 * Extends the shared JXQZHttpResponse with a list of AboutArticleBean as data; the list stays null
 * until setData runs.
 */
package com.garteno.jxqz.http.response;

import com.garteno.jxqz.http.JXQZHttpResponse;
import com.garteno.jxqz.http.bean.AboutArticleBean;

import java.util.List;

public class AboutArticleResponse extends JXQZHttpResponse {

    private List<AboutArticleBean> data;

    public List<AboutArticleBean> getData() {
        return data;
    }

    public void setData(List<AboutArticleBean> data) {
        this.data = data;
    }
}
