/*
 * A process-wide singleton that reports screen width and height in pixels, read fresh from the
 * display metrics on each call.
 */
package com.garteno.jxqz.pickerview;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * 屏幕尺寸
 */
public class ScreenUtil {

    private static ScreenUtil instance;
    private final Context context;

    private ScreenUtil(Context context) {
        // Keeps the application context when one is available, so the singleton does not hold the
        // first caller's activity; contexts passed to getInstance later are ignored.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized ScreenUtil getInstance(Context context) {
        if (instance == null) {
            instance = new ScreenUtil(context);
        }
        return instance;
    }

    public int getScreenWidth() {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.widthPixels;
    }

    public int getScreenHeight() {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.heightPixels;
    }
}
