/*
 * Response wrapper that carries one TaskHeadBean payload beside the status and message inherited
 * from JXQZHttpResponse.
 */
package com.garteno.jxqz.http.response;

import com.garteno.jxqz.http.JXQZHttpResponse;
import com.garteno.jxqz.http.bean.TaskHeadBean;

public class TaskHeadResponse extends JXQZHttpResponse {
    private TaskHeadBean data;

    public TaskHeadBean getData() {
        return data;
    }

    public void setData(TaskHeadBean data) {
        this.data = data;
    }
}
