/*
 * Carries an InformationParticularsAllInformationBean as the data of a JXQZHttpResponse, assigned
 * by setData and returned by getData with no transformation in between.
 */
package com.garteno.jxqz.http.response;

import com.garteno.jxqz.http.JXQZHttpResponse;
import com.garteno.jxqz.http.bean.InformationParticularsAllInformationBean;

public class InformationParticularsAllInformationResponse extends JXQZHttpResponse{
    private InformationParticularsAllInformationBean data;

    public void setData(InformationParticularsAllInformationBean data) {
        this.data = data;
    }

    public InformationParticularsAllInformationBean getData() {
        return data;
    }
}
