/*
 * Adds a List of OrderCommentData as data on top of JXQZHttpResponse. The accessors pass the list
 * reference through without copying or null checks.
 */
package com.garteno.jxqz.http.response;

import com.garteno.jxqz.data.OrderCommentData;
import com.garteno.jxqz.http.JXQZHttpResponse;

import java.util.List;

/**
 * 商家评论
 */
public class OrderCommentResponse extends JXQZHttpResponse {

    private List<OrderCommentData> data;

    public List<OrderCommentData> getData() {
        return data;
    }

    public void setData(List<OrderCommentData> data) {
        this.data = data;
    }
}
