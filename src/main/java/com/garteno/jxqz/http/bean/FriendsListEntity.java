/*
 * Holds only a nickname, which is null until populated.
 */
package com.garteno.jxqz.http.bean;

public class FriendsListEntity {

    private String nickname;

    public String getNickname() {
        return nickname;
    }
}
