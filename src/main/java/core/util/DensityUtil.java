/*
 * Converts between dp and px with the density of the given Context; adding 0.5 before the int cast
 * rounds to nearest, e.g. 10 dp at density 2.75 gives 27.5 + 0.5, which is 28 px.
 */
package core.util;

import android.content.Context;

/**
 * Description:dip 与 px 的转换，按给定 Context 的屏幕密度计算。
 */
public class DensityUtil {

    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    public static int px2dip(Context context, float pxValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }
}
