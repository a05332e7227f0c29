/*
 * Adds a SeckillCodeData value in data to JXQZHttpResponse. It is null until setData assigns it
 * and is then returned as stored.
 */
package com.garteno.jxqz.http.response;

import com.garteno.jxqz.data.SeckillCodeData;
import com.garteno.jxqz.http.JXQZHttpResponse;

public class SeckillCodeResponse extends JXQZHttpResponse {

    private SeckillCodeData data;

    public SeckillCodeData getData() {
        return data;
    }

    public void setData(SeckillCodeData data) {
        this.data = data;
    }
}
