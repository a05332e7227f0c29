/*
 * Extends JXQZHttpResponse with a RobCommandDetailData value in data, which starts null and is
 * exposed through an unchecked getter and setter.
 */
package com.garteno.jxqz.http.response;

import com.garteno.jxqz.data.RobCommandDetailData;
import com.garteno.jxqz.http.JXQZHttpResponse;

/**
 * 秒杀抢购详情
 */

public class RobCommandDetailREsponse extends JXQZHttpResponse {

    private RobCommandDetailData data;

    public RobCommandDetailData getData() {
        return data;
    }

    public void setData(RobCommandDetailData data) {
        this.data = data;
    }
}
