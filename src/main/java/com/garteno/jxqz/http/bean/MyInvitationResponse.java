/*
 * Adds a typed MyInvitationBean payload to the JXQZHttpResponse base; getData returns it, and it
 * stays null until setData is called.
 */
package com.garteno.jxqz.http.bean;

import com.garteno.jxqz.http.JXQZHttpResponse;

public class MyInvitationResponse extends JXQZHttpResponse{

    private MyInvitationBean data;

    public void setData(MyInvitationBean data) {
        this.data = data;
    }

    public MyInvitationBean getData() {
        return data;
    }
}
