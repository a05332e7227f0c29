// Stand-in for ShareSDK's cn.sharesdk.onekeyshare.OnekeyShare (one-tap share). The platforms'
// apps and accounts are not available, so nothing is shared: show() reports an error to the
// callback, on the main thread.
package cn.sharesdk.onekeyshare;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

/**
 * Shows no share menu and sends nothing. show() posts onError with ACTION_SHARE on the main
 * thread, with a null platform if none or an unknown one is named. Without a callback it does
 * nothing.
 */
public class OnekeyShare {

    private boolean silent;
    private String platform;
    private boolean ssoDisabled;
    private OnekeyShareTheme theme = OnekeyShareTheme.CLASSIC;
    private String title;
    private String titleUrl;
    private String site;
    private String siteUrl;
    private String text;
    private String url;
    private String imageUrl;
    private PlatformActionListener callback;

    public void setSilent(boolean silent) {
        this.silent = silent;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void disableSSOWhenAuthorize() {
        this.ssoDisabled = true;
    }

    public void setTheme(OnekeyShareTheme theme) {
        this.theme = theme;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTitleUrl(String titleUrl) {
        this.titleUrl = titleUrl;
    }

    public void setSite(String site) {
        this.site = site;
    }

    public void setSiteUrl(String siteUrl) {
        this.siteUrl = siteUrl;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setCallback(PlatformActionListener callback) {
        this.callback = callback;
    }

    public void show(Context context) {
        final PlatformActionListener current = callback;
        if (current == null) {
            return;
        }
        final Platform target = platform == null ? null : ShareSDK.getPlatform(platform);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                current.onError(target, Platform.ACTION_SHARE,
                        new UnsupportedOperationException("分享不可用"));
            }
        });
    }
}
