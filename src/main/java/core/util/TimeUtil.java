/*
 * Formats and parses dates with SimpleDateFormat. The two pattern methods build a new format with
 * the China locale on each call, while getTime uses the format instance the caller passes in.
 */
package core.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Description:时间格式工具类
 */
public class TimeUtil {

    /**
     * 按格式输出毫秒时间
     */
    public static String getTime(long timeInMillis, SimpleDateFormat format) {
        return format.format(new Date(timeInMillis));
    }

    public static String date2String(Date date, String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }

    /**
     * 解析失败返回 null
     */
    public static Date string2Date(String time, String pattern) {
        try {
            // Only ParseException is caught and mapped to null; parsing uses SimpleDateFormat's
            // default lenient mode.
            return new SimpleDateFormat(pattern, Locale.CHINA).parse(time);
        } catch (ParseException e) {
            e.printStackTrace();
            return null;
        }
    }
}
