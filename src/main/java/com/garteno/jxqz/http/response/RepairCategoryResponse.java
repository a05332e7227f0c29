/*
 * Holds the repair item choices as a List of CategoryData; getData returns the stored list itself,
 * so a caller's edits persist.
 */
package com.garteno.jxqz.http.response;

import com.garteno.jxqz.data.CategoryData;
import com.garteno.jxqz.http.JXQZHttpResponse;

import java.util.List;

/**
 * 报修项目列表的返回。
 */
public class RepairCategoryResponse extends JXQZHttpResponse {

    private List<CategoryData> data;

    public List<CategoryData> getData() {
        return data;
    }

    public void setData(List<CategoryData> data) {
        this.data = data;
    }
}
