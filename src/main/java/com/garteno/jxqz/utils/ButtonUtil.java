/*
 * Debounces clicks with one shared timestamp and button id. A click is flagged when it repeats the
 * last id within 1000 ms.
 */
package com.garteno.jxqz.utils;

/**
 * 防止按钮被快速重复点击
 */
public class ButtonUtil {
    private static final long INTERVAL = 1000;
    private static long lastClickTime;
    private static int lastButtonId = -1;

    /**
     * 距上次点击不到 1 秒时返回 true
     */
    public static boolean isFastDoubleClick() {
        return isFastDoubleClick(-1);
    }

    /**
     * 同一个按钮距上次点击不到 1 秒时返回 true
     */
    public static synchronized boolean isFastDoubleClick(int buttonId) {
        long time = System.currentTimeMillis();
        long diff = time - lastClickTime;
        if (lastButtonId == buttonId && diff >= 0 && diff < INTERVAL) {
            return true;
        }
        lastClickTime = time;
        lastButtonId = buttonId;
        return false;
    }
}
