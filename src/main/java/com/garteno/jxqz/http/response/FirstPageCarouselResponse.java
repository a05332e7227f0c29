/*
 * Holds a single FirstPageCarouselBean as data beside the inherited response fields; it stays null
 * until set.
 */
package com.garteno.jxqz.http.response;

import com.garteno.jxqz.http.JXQZHttpResponse;
import com.garteno.jxqz.http.bean.FirstPageCarouselBean;

public class FirstPageCarouselResponse extends JXQZHttpResponse {

    private FirstPageCarouselBean data;

    public FirstPageCarouselBean getData() {
        return data;
    }

    public void setData(FirstPageCarouselBean data) {
        this.data = data;
    }
}
