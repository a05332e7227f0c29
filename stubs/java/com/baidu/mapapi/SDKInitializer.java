// Stand-in for the Baidu Map SDK's com.baidu.mapapi.SDKInitializer (the SDK itself needs native
// libraries and an API key). It only keeps the application context for the other map stand-ins.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {

    private static Context sContext;

    public static void initialize(Context context) {
        sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /**
     * The context given to initialize, or null before it is called.
     */
    public static Context getContext() {
        return sContext;
    }
}
