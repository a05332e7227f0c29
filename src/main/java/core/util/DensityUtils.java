/*
 * Same conversions using the system Resources' density, so no Context is needed; dp2px rounds by
 * adding 0.5, while px2dp returns the unrounded float, e.g. 3 px at density 2 is 1.5.
 */
package core.util;

import android.content.res.Resources;

/**
 * Description:dp 与 px 的转换，按系统的屏幕密度计算。
 */
public class DensityUtils {

    public static int dp2px(float dp) {
        float density = Resources.getSystem().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }

    public static float px2dp(float px) {
        float density = Resources.getSystem().getDisplayMetrics().density;
        return px / density;
    }
}
