/*
 * Adds one FaceDetilData object as data to the inherited JXQZHttpResponse fields.
 */
package com.garteno.jxqz.http.response;

import com.garteno.jxqz.data.FaceDetilData;
import com.garteno.jxqz.http.JXQZHttpResponse;

public class FaceDetailResponse extends JXQZHttpResponse {
    private FaceDetilData data;

    public FaceDetilData getData() {
        return data;
    }

    public void setData(FaceDetilData data) {
        this.data = data;
    }
}
