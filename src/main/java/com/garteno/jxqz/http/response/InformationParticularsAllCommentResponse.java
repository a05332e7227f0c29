/*
 * Holds an InformationParticularsAllCommentBean as the response data, with a setter and getter
 * declared ahead of the field itself.
 */
package com.garteno.jxqz.http.response;

import com.garteno.jxqz.http.JXQZHttpResponse;
import com.garteno.jxqz.http.bean.InformationParticularsAllCommentBean;

public class InformationParticularsAllCommentResponse extends JXQZHttpResponse {
    public void setData(InformationParticularsAllCommentBean data) {
        this.data = data;
    }

    public InformationParticularsAllCommentBean getData() {
        return data;
    }
    /**
     * The field is public, so callers can read or replace it directly, bypassing getData and
     * setData.
     */
    public InformationParticularsAllCommentBean data;
}
