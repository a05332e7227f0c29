/*
 * Attaches one AliData object as data to a JXQZHttpResponse, null until set.
 */
package com.garteno.jxqz.http.response;

import com.garteno.jxqz.data.AliData;
import com.garteno.jxqz.http.JXQZHttpResponse;

public class AliResponse extends JXQZHttpResponse {


    private AliData data;

    public AliData getData() {
        return data;
    }

    public void setData(AliData data) {
        this.data = data;
    }
}
