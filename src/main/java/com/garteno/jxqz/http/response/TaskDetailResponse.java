/*
 * Response wrapper that carries one TaskDetailData payload beside the status and message inherited
 * from JXQZHttpResponse.
 */
package com.garteno.jxqz.http.response;

import com.garteno.jxqz.data.TaskDetailData;
import com.garteno.jxqz.http.JXQZHttpResponse;

public class TaskDetailResponse extends JXQZHttpResponse {
    private TaskDetailData data;

    public TaskDetailData getData() {
        return data;
    }

    public void setData(TaskDetailData data) {
        this.data = data;
    }
}
