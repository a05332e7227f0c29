/*
 * Read-only calendar entry: a title, begin and end times as text, and the is_del and is_user
 * values, also text, so comparisons on them must be string-based.
 */
package com.garteno.jxqz.http.bean;

public class ExerciseCalendarBean {

    private String title;
    private String begin_time;
    private String end_time;
    private String is_del;
    private String is_user;

    public String getTitle() {
        return title;
    }

    public String getBegin_time() {
        return begin_time;
    }

    public String getEnd_time() {
        return end_time;
    }

    public String getIs_del() {
        return is_del;
    }

    public String getIs_user() {
        return is_user;
    }
}
