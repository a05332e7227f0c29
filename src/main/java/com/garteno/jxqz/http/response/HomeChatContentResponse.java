/*
 * The data carried here is one HomeChatTotalBean, which setData stores and getData returns as it
 * is.
 */
package com.garteno.jxqz.http.response;

import com.garteno.jxqz.http.JXQZHttpResponse;
import com.garteno.jxqz.http.bean.HomeChatTotalBean;

public class HomeChatContentResponse extends JXQZHttpResponse {

    private HomeChatTotalBean data;

    public HomeChatTotalBean getData() {
        return data;
    }

    public void setData(HomeChatTotalBean data) {
        this.data = data;
    }
}
