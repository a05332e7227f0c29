/*
 * Detects display notches through vendor-specific APIs, with one method per vendor. Build.BRAND is
 * exposed so callers can choose which check to run. The three reflection-based checks return false
 * on any failure.
 */
package com.garteno.jxqz.utils;

import android.content.Context;
import android.os.Build;

import java.lang.reflect.Method;

/**
 * 各厂商刘海屏判断。厂商接口不存在时视为没有刘海。
 */
public class NotchPhoneUtils {

    /**
     * 手机厂商，例如 "HUAWEI"、"vivo"、"OPPO"、"Xiaomi"
     */
    public static String getDeviceBrand() {
        return Build.BRAND;
    }

    public static boolean hasNotchAtHuawei(Context context) {
        try {
            Class<?> util = context.getClassLoader().loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method method = util.getMethod("hasNotchInScreen");
            // hasNotchInScreen is static, so the receiver passed to invoke is ignored.
            return (Boolean) method.invoke(util);
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean HasNotchVivo(Context context) {
        try {
            Class<?> feature = context.getClassLoader().loadClass("android.util.FtFeature");
            Method method = feature.getMethod("isFeatureSupport", int.class);
            // 0x20 表示有刘海
            return (Boolean) method.invoke(feature, 0x00000020);
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean HasNotchOPPO(Context context) {
        // Returns false on devices that do not declare this feature, so no reflection or try block
        // is needed.
        return context.getPackageManager().hasSystemFeature("com.oppo.feature.screen.heteromorphism");
    }

    public static boolean HasNotchXiaoMi() {
        try {
            Class<?> properties = Class.forName("android.os.SystemProperties");
            Method method = properties.getMethod("getInt", String.class, int.class);
            // Reads the system property with a default of 0, and only the value 1 means a notch.
            return (Integer) method.invoke(null, "ro.miui.notch", 0) == 1;
        } catch (Exception e) {
            return false;
        }
    }
}
