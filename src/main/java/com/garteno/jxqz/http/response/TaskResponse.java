/*
 * Stores the task list as a List of TaskData and returns that same reference; it stays null until
 * setData runs.
 */
package com.garteno.jxqz.http.response;

import com.garteno.jxqz.data.TaskData;
import com.garteno.jxqz.http.JXQZHttpResponse;

import java.util.List;

/**
 * 任务列表的返回，按任务类型分组。
 */
public class TaskResponse extends JXQZHttpResponse {

    private List<TaskData> data;

    public List<TaskData> getData() {
        return data;
    }

    public void setData(List<TaskData> data) {
        this.data = data;
    }
}
