package com.garteno.jxqz.utils;

/**
 * 常量大全
 */
public final class FinalUtil {
    /**
     * 页面跳转标志
     */
    public static boolean isGo = false;
}
