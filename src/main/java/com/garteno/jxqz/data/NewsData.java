/*
 * Wraps the list of NewsBean messages; the getter returns the stored list itself, which is null
 * until set.
 */
package com.garteno.jxqz.data;

import com.garteno.jxqz.http.bean.NewsBean;

import java.util.List;

/**
 * 消息列表。
 */
public class NewsData {

    private List<NewsBean> list;

    public List<NewsBean> getList() {
        return list;
    }

    public void setList(List<NewsBean> list) {
        this.list = list;
    }
}
