/*
 * Shows short toasts from any thread using a stored application context, and replaces a visible
 * toast with the new one.
 */
package com.garteno.jxqz.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * Toast 管理类，在 Application 中 init 后即可在任意线程调用 showToast；
 * 连续提示时复用同一个 Toast。
 */
public class ToastUtils {

    private static Context appContext;
    private static Toast toast;
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void init(Context context) {
        // Keeping the application context means the static field holds no activity.
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static void showToast(final String msg) {
        if (appContext == null || TextUtils.isEmpty(msg)) {
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            show(msg);
        } else {
            // Off the main thread the call is posted to the main looper, so show always runs there
            // and only that thread touches the shared toast field.
            MAIN.post(new Runnable() {
                @Override
                public void run() {
                    show(msg);
                }
            });
        }
    }

    private static void show(String msg) {
        if (toast != null) {
            // Cancelling the previous toast makes quick successive messages replace each other
            // instead of queuing.
            toast.cancel();
        }
        toast = Toast.makeText(appContext, msg, Toast.LENGTH_SHORT);
        toast.show();
    }
}
