/*
 * Reads the display size in pixels and the on-screen position of a view's bottom edge.
 */
package com.garteno.jxqz.utils;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;

/**
 * 屏幕尺寸工具
 */
public class ScreenUtil {

    public static int getScreenWidth(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.widthPixels;
    }

    public static int getScreenHeight(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.heightPixels;
    }

    /**
     * 控件底边在屏幕上的纵坐标
     */
    public static int getScreenViewBottomHeight(View view) {
        int[] location = new int[2];
        // location receives the x and then the y of the view's top-left corner on screen; a view
        // whose top is at 200 and whose height is 50 gives 250.
        view.getLocationOnScreen(location);
        return location[1] + view.getHeight();
    }
}
