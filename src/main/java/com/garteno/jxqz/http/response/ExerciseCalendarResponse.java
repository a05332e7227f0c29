/*
 * Holds calendar entries as a list of ExerciseCalendarBean; getData returns that same list, or
 * null if it was never set.
 */
package com.garteno.jxqz.http.response;

import com.garteno.jxqz.http.JXQZHttpResponse;
import com.garteno.jxqz.http.bean.ExerciseCalendarBean;

import java.util.List;

/**
 * 锻炼日历response
 */
public class ExerciseCalendarResponse extends JXQZHttpResponse {

    private List<ExerciseCalendarBean> data;

    public List<ExerciseCalendarBean> getData() {
        return data;
    }

    public void setData(List<ExerciseCalendarBean> data) {
        this.data = data;
    }
}
