/*
 * Wraps a single BaskInfoBean behind a getter and setter; it is null until the setter runs.
 */
package com.garteno.jxqz.data;

import com.garteno.jxqz.http.bean.BaskInfoBean;

public class TellOtherOrderDetailData {
    private BaskInfoBean baskInfo;

    public BaskInfoBean getBaskInfo() {
        return baskInfo;
    }

    public void setBaskInfo(BaskInfoBean baskInfo) {
        this.baskInfo = baskInfo;
    }
}
