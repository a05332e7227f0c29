/*
 * Looks up the platform's status_bar_height dimension by name and returns it in pixels, or 0 if
 * the system defines no such resource.
 */
package core.util;

import android.content.Context;

/**
 * Description:状态栏工具类
 */
public class StatusBarUtils {

    /**
     * 状态栏高度（px），取不到时为 0
     */
    public static int getHeight(Context context) {
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            return context.getResources().getDimensionPixelSize(resourceId);
        }
        return 0;
    }
}
