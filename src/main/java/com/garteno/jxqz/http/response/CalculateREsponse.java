/*
 * Holds one CalaulateData object as data on a JXQZHttpResponse, returned exactly as stored.
 */
package com.garteno.jxqz.http.response;

import com.garteno.jxqz.data.CalaulateData;
import com.garteno.jxqz.http.JXQZHttpResponse;

public class CalculateREsponse extends JXQZHttpResponse {

    private CalaulateData data;

    public CalaulateData getData() {
        return data;
    }

    public void setData(CalaulateData data) {
        this.data = data;
    }
}
