/*
 * Logging flag, read once at class load from the "slide" tag's level.
 */
package com.garteno.jxqz.view;

import android.util.Log;

public class SlideDebug {
    public static final String TAG = "slide";
    public static final boolean  DEBUG = Log.isLoggable(TAG, Log.VERBOSE);
}
