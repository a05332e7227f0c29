/*
 * Extends JXQZHttpResponse with a MyPrivateLetterBean payload, which stays null until setData
 * stores it.
 */
package com.garteno.jxqz.http.response;

import com.garteno.jxqz.http.JXQZHttpResponse;
import com.garteno.jxqz.http.bean.MyPrivateLetterBean;

public class MyPrivateLetterResponse extends JXQZHttpResponse {
    private MyPrivateLetterBean data;

    public MyPrivateLetterBean getData() {
        return data;
    }

    public void setData(MyPrivateLetterBean data) {
        this.data = data;
    }
}
