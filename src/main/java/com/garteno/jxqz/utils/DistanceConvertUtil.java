/*
 * Formats a distance in meters as text: meters below the kilometer mark, kilometers above it.
 */
package com.garteno.jxqz.utils;

import java.math.BigDecimal;

/**
 * @describe    单位转换
 */
public class DistanceConvertUtil {


    public static String getDistance(float distance) {
        float a = distance / 1000;
        String string;
        // E.g. 950.7 gives 950m, 1234.5 rounds half-up to 1.2km, and 123456 gives 123km with no
        // decimals.
        if (distance < 1000) {
            string = String.valueOf((int) distance) + "m";
        } else if (a < 100) { //返回以km为单位，保留1位小数
            BigDecimal b = new BigDecimal(a);
            float f1 = b.setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
            string = f1 + "km";
        } else {
            string = (int) a + "km";
        }
        return string;
    }

    public static String getDistance(double distance) {
        //10000/100=100 100/10=10 应该返回最后一位为小数点1位的km值
        if (distance > 1000) {
            // Rounds to tenths of a km: 1250 becomes 12.5, rounds to 13, then gives 1.3km. Exactly
            // 1000 falls through to 1000m.
            return (Math.round(distance / 100)) / 10.0 + "km";
        }
        return ((int) distance) + "m";
    }


}
