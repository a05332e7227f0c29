// Stand-in for the vise log library's com.vise.log.inner.LogcatTree: prints ViseLog output
// through android.util.Log.
package com.vise.log.inner;

import android.util.Log;

public class LogcatTree implements Tree {

    /** Logcat truncates long entries, so long messages are printed in parts. */
    private static final int MAX_LENGTH = 4000;

    @Override
    public void log(int priority, String tag, String message) {
        for (int i = 0; i < message.length(); i += MAX_LENGTH) {
            Log.println(priority, tag, message.substring(i, Math.min(message.length(), i + MAX_LENGTH)));
        }
    }
}
