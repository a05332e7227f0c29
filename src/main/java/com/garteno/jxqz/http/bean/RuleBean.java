/*
 * Pairs a FaceStoreBean with a FaceUserBean. Both references are stored and returned as given, and
 * each is null until set.
 */
package com.garteno.jxqz.http.bean;

public class RuleBean {


    private FaceStoreBean store;
    private FaceUserBean user;

    public FaceStoreBean getStore() {
        return store;
    }

    public void setStore(FaceStoreBean store) {
        this.store = store;
    }

    public FaceUserBean getUser() {
        return user;
    }

    public void setUser(FaceUserBean user) {
        this.user = user;
    }
}
