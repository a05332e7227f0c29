/*
 * Logging entry points with empty bodies, so every call does nothing.
 */
package com.garteno.jxqz.utils;

public class LogUtil {

    public static void d(Object log) {
    }

    public static void i(Object log) {
    }

    public static void d(String tag, Object log) {
    }
}
