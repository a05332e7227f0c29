/*
 * Extends JXQZHttpResponse with one FriendsInvitationBean data field, set through setData and read
 * back unchanged through getData.
 */
package com.garteno.jxqz.http.response;

import com.garteno.jxqz.http.JXQZHttpResponse;
import com.garteno.jxqz.http.bean.FriendsInvitationBean;

public class FriendsInvitationResponse extends JXQZHttpResponse {
    private FriendsInvitationBean data;
    public void setData(FriendsInvitationBean data) {
        this.data = data;
    }

    public FriendsInvitationBean getData() {
        return data;
    }
}
