/*
 * Shows toasts from any thread. show drops a null context or an empty message, switches to the
 * application Context, and either shows the toast directly on the main thread or posts it to a
 * Handler on the main Looper. The other three methods only choose the context and duration.
 */
package core.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.garteno.jxqz.base.JxqzApplication;

/**
 * Description:Toast 工具类，可在任意线程调用。
 */
public class ToastUtil {

    /**
     * Built on the main Looper explicitly, so it posts to the UI thread no matter which thread
     * first loads this class.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    /**
     * 用应用的 Context 显示短提示
     */
    public static void showMsg(String msg) {
        show(JxqzApplication.getInstance(), msg, Toast.LENGTH_SHORT);
    }

    public static void showShort(Context context, String msg) {
        show(context, msg, Toast.LENGTH_SHORT);
    }

    public static void showLong(Context context, String msg) {
        show(context, msg, Toast.LENGTH_LONG);
    }

    /**
     * @param duration Toast 的显示时长
     */
    public static void show(final Context context, final String msg, final int duration) {
        if (context == null || TextUtils.isEmpty(msg)) {
            return;
        }
        // A posted toast holds the application Context rather than the caller's; the fallback
        // covers a context whose getApplicationContext returns null.
        final Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(appContext, msg, duration).show();
        } else {
            MAIN.post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(appContext, msg, duration).show();
                }
            });
        }
    }
}
