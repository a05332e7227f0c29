// Stand-in for ShareSDK's cn.sharesdk.framework.PlatformDb: the signed-in account of a platform.
// The stand-in never signs anyone in, so every field is empty.
package cn.sharesdk.framework;

public class PlatformDb {

    private String userId;
    private String userName;
    private String userIcon;
    private String userGender;

    PlatformDb() {
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserIcon() {
        return userIcon;
    }

    public String getUserGender() {
        return userGender;
    }

    void clear() {
        userId = null;
        userName = null;
        userIcon = null;
        userGender = null;
    }
}
