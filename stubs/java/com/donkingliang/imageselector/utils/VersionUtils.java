// Stand-in for com.donkingliang.imageselector (donkingliang ImageSelector, not served by Maven):
// Android version checks.
package com.donkingliang.imageselector.utils;

import android.os.Build;

public final class VersionUtils {
    private VersionUtils() {
    }

    /** True on Android 10 (Q) and later, where shared images are read through content URIs. */
    public static boolean isAndroidQ() {
        return Build.VERSION.SDK_INT >= 29;
    }
}
