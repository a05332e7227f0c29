// Stand-in for the Baidu speech demo module's com.baidu.aip.asrwakeup3.core.util.MyLogger: logs
// through android.util.Log and passes each line to the handler set with setHandler (obj = text).
package com.baidu.aip.asrwakeup3.core.util;

import android.os.Handler;
import android.util.Log;

public class MyLogger {

    private static final String TAG = "MyLogger";
    public static final int INFO = 0;

    private static Handler handler;

    public static void setHandler(Handler h) {
        handler = h;
    }

    public static void info(String message) {
        Log.i(TAG, String.valueOf(message));
        Handler h = handler;
        if (h != null) {
            h.obtainMessage(INFO, message).sendToTarget();
        }
    }
}
