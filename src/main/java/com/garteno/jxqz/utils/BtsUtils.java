/*
 * Holds one score string in a static field, so every caller in the process reads and writes the
 * same value.
 */
package com.garteno.jxqz.utils;

/**
 * 记录进入详情页时用户的积分，用来比较积分是否变化。
 */
public class BtsUtils {
    private static String oldBtsScore;

    public static String getOldBtsScore() {
        return oldBtsScore;
    }

    public static void setOldBtsScore(String btsScore) {
        oldBtsScore = btsScore;
    }
}
