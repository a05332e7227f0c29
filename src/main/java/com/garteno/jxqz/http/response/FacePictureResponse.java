/*
 * Carries a single FacePictureData object as data on a JXQZHttpResponse, null until set.
 */
package com.garteno.jxqz.http.response;

import com.garteno.jxqz.data.FacePictureData;
import com.garteno.jxqz.http.JXQZHttpResponse;

/**
 * 获取缩略图response
 */
public class FacePictureResponse extends JXQZHttpResponse {
    private FacePictureData data;

    public FacePictureData getData() {
        return data;
    }

    public void setData(FacePictureData data) {
        this.data = data;
    }
}
