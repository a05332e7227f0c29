/*
 * Vibrates once for the given number of milliseconds through the deprecated single-argument
 * Vibrator call; a null Activity or a device without a vibrator does nothing.
 */
package core.util.logger;

import android.app.Activity;
import android.content.Context;
import android.os.Vibrator;

/**
 * Description:震动工具类
 */
public class VibratorUtil {

    /**
     * 震动 milliseconds 毫秒
     */
    @SuppressWarnings("deprecation")
    public static void Vibrate(Activity activity, long milliseconds) {
        if (activity == null) {
            return;
        }
        Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator != null && vibrator.hasVibrator()) {
            vibrator.vibrate(milliseconds);
        }
    }
}
