/*
 * Groups tasks under one type name. task is null until setTask is called, so an unset group and an
 * empty list are different states to a reader.
 */
package com.garteno.jxqz.data;

import com.garteno.jxqz.http.bean.TaskBean;

import java.util.List;

/**
 * 一类任务：类型名称和该类下的任务。
 */
public class TaskData {

    private String task_type_name;
    private List<TaskBean> task;

    public String getTask_type_name() {
        return task_type_name;
    }

    public void setTask_type_name(String task_type_name) {
        this.task_type_name = task_type_name;
    }

    public List<TaskBean> getTask() {
        return task;
    }

    public void setTask(List<TaskBean> task) {
        this.task = task;
    }
}
