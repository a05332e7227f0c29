/*
 * Response wrapper that carries one UserRepairData payload beside the status and message inherited
 * from JXQZHttpResponse.
 */
package com.garteno.jxqz.http.response;

import com.garteno.jxqz.data.UserRepairData;
import com.garteno.jxqz.http.JXQZHttpResponse;

public class UserRepairResponse extends JXQZHttpResponse {
    private UserRepairData data;

    public UserRepairData getData() {
        return data;
    }

    public void setData(UserRepairData data) {
        this.data = data;
    }
}
