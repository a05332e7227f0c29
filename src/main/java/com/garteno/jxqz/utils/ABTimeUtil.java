/*
 * Converts time text to epoch milliseconds and formats how long ago a moment was. Both use
 * Chinese-locale formats in the default time zone.
 */
package com.garteno.jxqz.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 时间转换工具
 */
public class ABTimeUtil {

    /**
     * Tried in order, longest first. SimpleDateFormat stops once a pattern is matched and ignores
     * any text left over, so a shorter pattern placed earlier would parse only the date part and
     * drop the time.
     */
    private static final String[] PATTERNS = {"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd", "yyyy/MM/dd HH:mm:ss", "yyyy/MM/dd"};

    /**
     * 把时间文本转成毫秒。支持 "yyyy-MM-dd HH:mm:ss" 等日期格式，以及秒或毫秒的时间戳；
     * 无法识别时返回 0。
     */
    public static long timeChange(String time) {
        if (time == null) {
            return 0;
        }
        String value = time.trim();
        if (value.isEmpty()) {
            return 0;
        }
        // Up to 10 digits is read as seconds, so "1700000000" becomes 1700000000000. Longer digit
        // strings are taken as milliseconds.
        if (value.matches("\\d+")) {
            long number = Long.parseLong(value);
            return value.length() <= 10 ? number * 1000 : number;
        }
        for (String pattern : PATTERNS) {
            try {
                SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.CHINA);
                // Strict parsing rejects out-of-range fields such as month 13 instead of rolling
                // them over.
                format.setLenient(false);
                return format.parse(value).getTime();
            } catch (ParseException ignored) {
            }
        }
        return 0;
    }

    /**
     * 距现在的时间：刚刚、x分钟前、x小时前，超过一天显示日期时间
     */
    public static String millisToHourString(long millis) {
        // A time in the future gives a negative difference, which is clamped to 0 and shown as
        // "刚刚". For example, 90 minutes ago gives "1小时前", and 25 hours ago gives the full date and
        // time.
        long diff = System.currentTimeMillis() - millis;
        if (diff < 0) {
            diff = 0;
        }
        long minute = 60 * 1000L;
        long hour = 60 * minute;
        if (diff < minute) {
            return "刚刚";
        } else if (diff < hour) {
            return diff / minute + "分钟前";
        } else if (diff < 24 * hour) {
            return diff / hour + "小时前";
        }
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(millis));
    }
}
