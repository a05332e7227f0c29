// Stand-in for the EZVIZ UIKit's com.ezvizuikit.open.EZUIKit: keeps the app key and token. The
// player they would unlock is not in this build (see EZUIPlayer).
package com.ezvizuikit.open;

import android.app.Application;

public class EZUIKit {

    static String appKey;
    static String areaDomain;
    static String accessToken;
    static boolean debug;

    public static void setDebug(boolean enable) {
        debug = enable;
    }

    public static void initWithAppKey(Application application, String key) {
        appKey = key;
        areaDomain = null;
    }

    public static void initWithAppKeyGlobal(Application application, String key, String globalAreaDomain) {
        appKey = key;
        areaDomain = globalAreaDomain;
    }

    public static void setAccessToken(String token) {
        accessToken = token;
    }
}
