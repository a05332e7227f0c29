// Part of the Baidu map search stand-ins (com.baidu.mapapi.search.*): the real searches ask
// Baidu's servers, which the stand-in can't reach, so each search reports an empty result to its
// listener on the main thread, as the real SDK reports a failed search.
package com.baidu.mapapi.search.core;

import android.os.Handler;
import android.os.Looper;

public final class SearchDelivery {

    private static Handler handler;

    private SearchDelivery() {
    }

    public static synchronized void post(Runnable runnable) {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        handler.post(runnable);
    }
}
