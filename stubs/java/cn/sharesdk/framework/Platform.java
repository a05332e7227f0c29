// Stand-in for ShareSDK's cn.sharesdk.framework.Platform: a sign-in/share platform (WeChat, QQ,
// Weibo, ...). The platforms' apps and accounts are not available, so the stand-in never signs
// anyone in: isValid() is false and asking for the user's profile reports an error to the
// listener, on the main thread.
package cn.sharesdk.framework;

import android.os.Handler;
import android.os.Looper;

public abstract class Platform {

    public static final int ACTION_USER_INFOR = 8;
    public static final int ACTION_SHARE = 9;

    public static class ShareParams {

        private String text;

        public void setText(String text) {
            this.text = text;
        }

        public String getText() {
            return text;
        }
    }

    private final String name;
    private final PlatformDb db = new PlatformDb();
    private PlatformActionListener listener;
    private boolean ssoDisabled;

    protected Platform(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public PlatformDb getDb() {
        return db;
    }

    /** Whether an account is signed in; never, in the stand-in. */
    public boolean isValid() {
        return false;
    }

    public void removeAccount(boolean removeCookie) {
        db.clear();
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    PlatformActionListener getPlatformActionListener() {
        return listener;
    }

    public void SSOSetting(boolean disabled) {
        this.ssoDisabled = disabled;
    }

    /** Asks for the signed-in user's profile; reports that sign-in is not available. */
    public void showUser(String account) {
        final PlatformActionListener current = listener;
        if (current == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                current.onError(Platform.this, ACTION_USER_INFOR,
                        new UnsupportedOperationException(name + " 登录不可用"));
            }
        });
    }
}
