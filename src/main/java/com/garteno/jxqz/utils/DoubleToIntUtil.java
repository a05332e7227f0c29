/*
 * Drops the .0 from whole-number doubles, e.g. 3.0 becomes 3 while 2.5 stays 2.5.
 */
package com.garteno.jxqz.utils;

/**
 * @describe Double 转 int
 */
public class DoubleToIntUtil {
    public static String doubleToInt(double a) {
        String string = String.valueOf(a);
        if (a % 1 == 0.0) {
            // The first '.' marks where the integer part ends.
            string = string.substring(0, DisposeDifferentTextView.textSubscript(string, 1, '.'));
        }
        return string;

    }
}
