/*
 * Converts between date text, epoch milliseconds and countdown text, mostly fixed to the
 * Asia/Shanghai zone. Most methods take one of the shared static SimpleDateFormat objects, call
 * getShangHaiArea() to set its zone, and then parse or format. That call also replaces the
 * process-wide default zone, which the methods that set no zone themselves then pick up. Only some
 * methods are synchronized, and only those share the class lock. On a parse failure a method
 * prints the stack trace and returns null, 0, an empty string or the input, depending on the
 * method. Duration helpers split milliseconds into days, hours, minutes and seconds by integer
 * division and remainder.
 */
package com.garteno.jxqz.utils;

import android.text.TextUtils;
import android.util.Log;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

/**
 * 日期相关工具
 */
public class DateUtil {
    public static final long DAY_IN_MILLISECOND = 86400000;  //一天=24*60*60*1000 毫秒
    /**
     * These formatters are shared by many methods, which change them with setTimeZone before each
     * use, so a formatter's zone is whatever the last caller set.
     */
    public static final SimpleDateFormat STRING_DATE_FORMAT = new SimpleDateFormat(  "yyyy-MM-dd HH:mm:ss");
    public static final SimpleDateFormat STRING_DATE_FORMAT2 = new SimpleDateFormat(  "yyyy-MM-dd");
    private static final long SECOND_IN_MILLISECOND = 1000;
    public static final SimpleDateFormat DATE_STRING_FORMAT = new SimpleDateFormat("yyyy/MM/dd");
    public static final SimpleDateFormat DATE_POINT_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    public static final SimpleDateFormat DATE_STR_FORMAT = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
    public static final SimpleDateFormat DATA_MAT = new SimpleDateFormat("yyyy年MM月dd日");
    /**
     * Used only by getSS, which sets it to GMT rather than Shanghai so that "mm:ss" parses to a
     * plain duration.
     */
    private static final SimpleDateFormat DATE_MM_SS_FORMAT = new SimpleDateFormat("mm:ss");
    private static final SimpleDateFormat DATE_HH_MM_FORMAT = new SimpleDateFormat("HH:mm");
    private static final long MINUTE_IN_MILLISECOND = 60 * 1000;
    private static final long HOUR_IN_MILLISECOND = 60 * 60 * 1000;
    private static final long TEN_SECOND_IN_MILLISECOND = 10 * SECOND_IN_MILLISECOND;

    private static final String TAG = "DateUtil";


    /**
     * 获取格式为 yyyy/MM/dd的当前日期
     *
     * @return 当前日期
     */
    public static String getCurrentDateStr() {
        // The zone is set before formatting, so the result is the Shanghai date whatever the
        // device zone is.
        DATE_STRING_FORMAT.setTimeZone(getShangHaiArea());
        return DATE_STRING_FORMAT.format(new Date());
    }

    /**
     * dateStr must be epoch milliseconds written as decimal text; any other text makes
     * Long.parseLong throw NumberFormatException.
     */
    public static String getDateStr(String dateStr) {
        DATE_STRING_FORMAT.setTimeZone(getShangHaiArea());
        return DATE_STRING_FORMAT.format(new Date(Long.parseLong(dateStr)));
    }
    //获取时间Hour和 Minute
    public static String getDateHHmm(String dateLong){
        DATE_HH_MM_FORMAT.setTimeZone(getShangHaiArea());
        return DATE_HH_MM_FORMAT.format(getDate(dateLong).getTime());
    }

    /**
     * 时间格式化
     */
    public static String getFormatStr(String str) {
        if(TextUtils.isEmpty(str))
            return str;
        SimpleDateFormat sdf = DATE_STRING_FORMAT;
        sdf.setTimeZone(getShangHaiArea());
        Date d = null;
        try {
            d = sdf.parse(str);
        } catch (ParseException e) {
            e.printStackTrace();
            return str;
        }
        return DATE_STRING_FORMAT.format(d);
    }

    /**
     * 返回开始时间是否可以选择
     */
    public static boolean isSelect(String starTime) {
        // Stays true when starTime cannot be parsed, so bad input counts as selectable.
        boolean bool = true;
        try {
            SimpleDateFormat dateformat1 = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            dateformat1.setTimeZone(getShangHaiArea());
            long time = dateformat1.parse(starTime).getTime() + 30 * 60 * 1000;
            long mill = new Date().getTime();
            // The two 30-minute terms cancel: start + 30 min − now < 30 min holds exactly when
            // start < now. A start 10 minutes ahead gives 40 minutes and stays true; a start 5
            // minutes ago gives 25 minutes and returns false.
            if (time - mill < 30 * 60 * 1000) {
                bool = false;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return bool;
    }


    public static String getWeekdayAfterDate(Date date, int day) {
        SimpleDateFormat sdf = new SimpleDateFormat("MM月dd日");
        sdf.setTimeZone(getShangHaiArea());
        // Works in whole seconds, so milliseconds are dropped. day * 86400 is int arithmetic
        // before it widens to long, so it is exact only for |day| up to 24855.
        long fromDate = date.getTime() / 1000;
        long newDate = fromDate + day * 86400;
        // Changes the caller's Date object in place; after the call it holds the shifted moment.
        date.setTime(newDate * 1000);
        return sdf.format(date);
    }

    public static String getStrByStrDate(String strDate){
        String date = null;
        try {
            DATE_POINT_FORMAT.setTimeZone(getShangHaiArea());
            Date d = DATE_POINT_FORMAT.parse(strDate);
            // EEEE adds the full weekday name, and its language follows the default locale because
            // no locale is passed. Returns null if strDate is not "yyyy-MM-dd HH:mm".
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd EEEE HH:mm");
            dateFormat.setTimeZone(getShangHaiArea());
            date = dateFormat.format(d);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }

    public static String getStrByStrDate2(String strDate){
        String date = null;
        try {
            STRING_DATE_FORMAT.setTimeZone(getShangHaiArea());
            // Input is trimmed and read as "yyyy-MM-dd HH:mm:ss"; the output keeps only the date
            // as "yyyy/MM/dd", or null on a parse failure.
            Date d = STRING_DATE_FORMAT.parse(strDate.trim());
            SimpleDateFormat dateFormat = DATE_STRING_FORMAT;
            dateFormat.setTimeZone(getShangHaiArea());
            date = dateFormat.format(d);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }


    public static String getStrByStrDate3(String strDate){
        String date = null;
        try {
            STRING_DATE_FORMAT2.setTimeZone(getShangHaiArea());
            // Same as getStrByStrDate2 but the input has no time part: "yyyy-MM-dd" becomes
            // "yyyy/MM/dd".
            Date d = STRING_DATE_FORMAT2.parse(strDate.trim());
            SimpleDateFormat dateFormat = DATE_STRING_FORMAT;
            dateFormat.setTimeZone(getShangHaiArea());
            date = dateFormat.format(d);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }

    public static long getSecondByStrDate3(String strDate){
        long date = 0;
        try {
            if(TextUtils.isEmpty(strDate))
                return 0;
            STRING_DATE_FORMAT2.setTimeZone(getShangHaiArea());
            // The result is epoch milliseconds, not seconds, for Shanghai midnight of that day;
            // empty or unparseable input gives 0.
            date = STRING_DATE_FORMAT2.parse(strDate.trim()).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }

    public static String getTimeDifference(String startDate,String endDate) {
        // No zone is set here, so the default zone applies to both strings alike. Both strings
        // must be "yyyy-MM-dd HH:mm:ss"; otherwise the result is "".
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date d1;
        Date d2;
        String returnStr = "";
        try {
            d1 = dateFormat.parse(startDate);
            d2 =dateFormat.parse(endDate);

            long diff = d2.getTime() - d1.getTime();//得到两个时间差异的毫秒数
            // Each unit is the remainder left after the larger units. For example, a diff of
            // 90061000 ms gives 1天1小时1分1秒. A negative diff makes every part negative, because
            // Java's % keeps the sign of the dividend.
            long days = diff / (24 * 60 * 60 * 1000);//转换成天

            long hours = diff % (24 * 60 * 60 * 1000) / (60 * 60 * 1000);//转换成小时
            long minutes = diff % (24 * 60 * 60 * 1000) % (60 * 60 * 1000) / (60 * 1000);
            long seconds = diff % (24 * 60 * 60 * 1000) % (60 * 60 * 1000) % (60 * 1000) / 1000;
            System.out.println("两时间差---> " + days + "天" + hours + "小时" + minutes + "分" + seconds + "秒");
            returnStr =days+"天"+hours+"小时"+minutes+"分"+seconds+"秒";
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return returnStr;
    }

    /**
     * 距离指定时间的剩余时间
     * @param dateLong 目标时间的毫秒数
     */
    public static String getTimeDifference(long dateLong) {
        long diff = dateLong - System.currentTimeMillis();//得到两个时间差异的毫秒数
        long days = diff / (24 * 60 * 60 * 1000);//转换成天
        long hours = diff % (24 * 60 * 60 * 1000) / (60 * 60 * 1000);//转换成小时
        long minutes = diff % (24 * 60 * 60 * 1000) % (60 * 60 * 1000) / (60 * 1000);
        long seconds = diff % (24 * 60 * 60 * 1000) % (60 * 60 * 1000) % (60 * 1000) / 1000;
        String returnStr = days+"天"+hours+"小时"+minutes+"分"+seconds+"秒";
        // Under one day the days part is dropped, so 3661000 ms ahead gives "1小时1分1秒". At or past
        // the target the text is "已过期", and one day or more keeps the days.
        if (diff < (24 * 60 * 60 * 1000) && diff > 0 ){
            returnStr =hours+"小时"+minutes+"分"+seconds+"秒";
        }else if (diff <= 0 ){
            returnStr = "已过期";
        }
        return returnStr;
    }

    /**
     * 剩余日期
     * @param dateLong 剩余的毫秒数
     */
    public static String getTimeDifference2(long dateLong) {
        // Same split and wording as getTimeDifference(long), but dateLong is already the remaining
        // duration, not a target moment.
        long diff = dateLong;
        long days = diff / (24 * 60 * 60 * 1000);//转换成天
        long hours = diff % (24 * 60 * 60 * 1000) / (60 * 60 * 1000);//转换成小时
        long minutes = diff % (24 * 60 * 60 * 1000) % (60 * 60 * 1000) / (60 * 1000);
        long seconds = diff % (24 * 60 * 60 * 1000) % (60 * 60 * 1000) % (60 * 1000) / 1000;
        String returnStr = days+"天"+hours+"小时"+minutes+"分"+seconds+"秒";
        if (diff < (24 * 60 * 60 * 1000) && diff > 0 ){
            returnStr =hours+"小时"+minutes+"分"+seconds+"秒";
        }else if (diff <= 0 ){
            returnStr = "已过期";
        }
        return returnStr;
    }


    public static TimeZone getShangHaiArea() {
        //时区的设置
        TimeZone time = TimeZone.getTimeZone("Asia/Shanghai"); //上海
        // This sets the JVM-wide default zone as a side effect, so after any call the code that
        // uses the default zone also runs in Shanghai time. That includes new SimpleDateFormat
        // objects without setTimeZone, Calendar.getInstance and Date.getHours.
        TimeZone.setDefault(time);
        return  time;
    }


    /**
     * 多少毫秒换算成 小时:分钟：秒
     */
    public static synchronized String formatTime(Long mss) {
        Integer ss = 1000;
        Integer mi = ss * 60;
        Integer hh = mi * 60;
        // Hours are not capped at 24: 3725000 ms gives "01:02:05", and 100 hours gives
        // "100:00:00". A null argument throws when it is unboxed. Negative parts are printed as
        // "00".
        Long h = mss / hh;
        Long m = (mss - h * hh) / mi;
        Long s = (mss - h * hh - m * mi) / ss;
        StringBuffer sb = new StringBuffer();
        if (h >= 0) {
            if (h < 10) {
                sb.append("0" + h + ":");
            } else {
                sb.append(h + ":");
            }

        } else {
            sb.append("00:");
        }
        if (m >= 0) {
            if (m < 10) {
                sb.append("0" + m + ":");
            } else {
                sb.append(m + ":");
            }

        } else {
            sb.append("00:");
        }
        if (s >= 0) {
            if (s < 10) {
                sb.append("0" + s);
            } else {
                sb.append(s);
            }
        } else {
            sb.append("00");
        }
        return sb.toString();
    }

    public static synchronized Long getSecond(String time) {
        Date d = null;
        try {
            SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
            sf.setTimeZone(getShangHaiArea());
            // Reads "yyyy-MM-dd HH:mm:ss" first; if that fails, it falls back to getDate, which
            // reads "yyyy-MM-dd HH:mm". The input must match one of the two, and the result is
            // epoch milliseconds.
            d = sf.parse(time);
        } catch (ParseException e) {
            e.printStackTrace();
            d = getDate(time);
        }
        return d.getTime();
    }

    public static synchronized String getStrDate() {

        Date dt = new Date();
        String s = "";
        try {
            //日期的格式化
            SimpleDateFormat df = STRING_DATE_FORMAT;
            df.setTimeZone(getShangHaiArea());
            // Current moment in Shanghai as "yyyy-MM-dd HH:mm:ss".
            s = df.format(dt);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return s;
    }

    public static synchronized Date getDate(String dateString) {
        Date dt = null;
        try {
            SimpleDateFormat simpleDateFormat = DATE_POINT_FORMAT;
            simpleDateFormat.setTimeZone(getShangHaiArea());
            // Expects "yyyy-MM-dd HH:mm"; returns null when the text does not parse.
            dt = simpleDateFormat.parse(dateString);
            return dt;
        } catch (ParseException e) {
            e.printStackTrace();
            return dt;
        }

    }

    public static synchronized long getDateM(String dateString) {
        Date dt = null;
        try {
            SimpleDateFormat simpleDateFormat = DATE_POINT_FORMAT;
            simpleDateFormat.setTimeZone(getShangHaiArea());
            // Same pattern as getDate but returns epoch milliseconds; the caller must pass text
            // that parses.
            dt = simpleDateFormat.parse(dateString);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return dt.getTime();
    }

    public static synchronized long getDateM(long l, String time) {
        Date dt = new Date(l);
        long d = 0;
        try {
            SimpleDateFormat simpleDateFormat = DATE_POINT_FORMAT;
            simpleDateFormat.setTimeZone(getShangHaiArea());

            SimpleDateFormat s=STRING_DATE_FORMAT2;
            s.setTimeZone(getShangHaiArea());
            // Takes the Shanghai calendar day of l as "yyyy-MM-dd" and joins it with time
            // ("HH:mm"). So time "19:30" gives 19:30 on that day in milliseconds, or 0 if the
            // joined text does not parse.
            String ss=s.format(dt);
            d=simpleDateFormat.parse(ss+" "+time).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return d;
    }

    public static synchronized long getDateM2(long l, String time) {
        Date dt = new Date(l);
        long d = 0;
        try {
            SimpleDateFormat simpleDateFormat = STRING_DATE_FORMAT;
            simpleDateFormat.setTimeZone(getShangHaiArea());

            SimpleDateFormat s=STRING_DATE_FORMAT2;
            s.setTimeZone(getShangHaiArea());
            // Same as getDateM(long, String) except that time must include seconds ("HH:mm:ss").
            String ss=s.format(dt);
            d=simpleDateFormat.parse(ss+" "+time).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return d;
    }

    /**
     * 秒转换成毫秒
     */
    public static synchronized long getlongMillis(String time) {
        long millis = 0l;
        try {
            // Seconds text to milliseconds: "90" gives 90000. Null or non-numeric text gives 0,
            // because every exception is caught.
            millis = Long.parseLong(time) * 1000;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return millis;
    }

    public static synchronized Date getDateByStrDate(String strDate) {
        Date date = null;
        try {
            //日期的格式化
            SimpleDateFormat simpleDateFormat = DATE_STR_FORMAT;
            simpleDateFormat.setTimeZone(getShangHaiArea());
            // Tries "yyyy年MM月dd日 HH:mm" first. If that fails, it tries the date-only
            // "yyyy年MM月dd日", which yields Shanghai midnight. Returns null if no attempt parses.
            date = simpleDateFormat.parse(strDate);
        } catch (ParseException e) {
            e.printStackTrace();
            try {
                SimpleDateFormat simpleDateFormat = DATA_MAT;
                simpleDateFormat.setTimeZone(getShangHaiArea());
                date = simpleDateFormat.parse(strDate);
            } catch (ParseException e1) {
                e1.printStackTrace();
                try {
                    SimpleDateFormat simpleDateFormat = DATE_STR_FORMAT;
                    simpleDateFormat.setTimeZone(getShangHaiArea());
                    date = simpleDateFormat.parse(strDate);
                } catch (ParseException e2) {
                    e2.printStackTrace();
                }
            }
        }
        return date;
    }

    public static synchronized Long getSS(String time) {
        Date dt = null;
        try {
            //日期的格式化
            SimpleDateFormat df = DATE_MM_SS_FORMAT;
            df.setTimeZone(TimeZone.getTimeZone("GMT"));
            dt = df.parse(time);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // "mm:ss" parses to a moment on the first day of the epoch in GMT, so the result is the
        // duration in milliseconds. For example, "05:30" gives 330000.
        return dt.getTime();
    }

    public static synchronized Long getSends(String time) {
        Date dt = null;
        try {
            SimpleDateFormat simpleDateFormat = STRING_DATE_FORMAT2;
            simpleDateFormat.setTimeZone(getShangHaiArea());
            // Reads "yyyy-MM-dd" as Shanghai midnight and returns epoch milliseconds; the input
            // must match that pattern.
            dt = simpleDateFormat.parse(time);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return dt.getTime();
    }

    public static synchronized String[] formatTimeArray(Long mss) {
        String[] strings = new String[3];

        Integer ss = 1000;
        Integer mi = ss * 60;
        Integer hh = mi * 60;
        // Same split as formatTime but returned as {hours, minutes, seconds}: 3725000 gives
        // {"01","02","05"}.
        Long h = mss / hh;
        Long m = (mss - h * hh) / mi;
        Long s = (mss - h * hh - m * mi) / ss;
        if (h >= 0) {
            if (h < 10) {
                strings[0] = "0" + h;
            } else {
                strings[0] = h + "";
            }

        } else {
            strings[0] = "00";
        }
        if (m >= 0) {
            if (m < 10) {
                strings[1] = "0" + m;
            } else {
                strings[1] = m + "";
            }

        } else {
            strings[1] = "00";
        }
        if (s >= 0) {
            if (s < 10) {
                strings[2] = "0" + s;
            } else {
                strings[2] = s + "";
            }
        } else {
            strings[2] = "00";
        }

        return strings;
    }


    public static synchronized String[] formatTimeDay(Long mss) {
        String[] strings = new String[4];

        Integer ss = 1000;
        Integer mi = ss * 60;
        Integer hh = mi * 60;
        // 86400000 still fits in an int, so the Integer arithmetic does not overflow. For example,
        // 90061000 ms gives {"01","01","01","01"} for days, hours, minutes and seconds.
        Integer dd = hh * 24;
        Long d = mss / dd;
        Long h = (mss - d * dd) / hh;
        Long m = (mss - d * dd - h * hh) / mi;
        Long s = (mss - d * dd - h * hh - m * mi) / ss;
        if (d >= 0) {
            if (d < 10) {
                strings[0] = "0" + d;
            } else {
                strings[0] = d + "";
            }

        } else {
            strings[0] = "00";
        }
        if (h >= 0) {
            if (h < 10) {
                strings[1] = "0" + h;
            } else {
                strings[1] = h + "";
            }

        } else {
            strings[1] = "00";
        }
        if (m >= 0) {
            if (m < 10) {
                strings[2] = "0" + m;
            } else {
                strings[2] = m + "";
            }

        } else {
            strings[2] = "00";
        }
        if (s >= 0) {
            if (s < 10) {
                strings[3] = "0" + s;
            } else {
                strings[3] = s + "";
            }
        } else {
            strings[3] = "00";
        }

        return strings;
    }

    public static int isTime() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");  //取出今天的时间的 年 月 日
        sdf.setTimeZone(getShangHaiArea());
        SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd HH:mm");  //年 月 日 时 分
        sdf1.setTimeZone(getShangHaiArea());
        Date curDate = new Date();
        long mCurDate = curDate.getTime();

        String curDateStr = sdf.format(curDate);  // 今天的时间的 年 月 日的 字符串

        // Builds today's 19:00 in Shanghai by joining the date string with a fixed time and
        // parsing it back.
        String toDayStartDateStr = curDateStr + " " + "19:00";   //今天指定时刻的字符串

        Date startDate = null;
        try {
            startDate = sdf1.parse(toDayStartDateStr);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        long startDateLong = startDate.getTime();    // 开始的时间

        int isToday = 0;
        // Returns 1 only when now is strictly after 19:00 today. At exactly 19:00, or earlier, it
        // returns 0. Unlike the methods below, "now" here is the device clock.
        if (mCurDate > startDateLong) {
            isToday = 1;
        } else {
            isToday = 0;
        }
        return isToday;
    }

    public static int isSevenTime() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd HH:mm");  //年 月 日 时 分
        sdf.setTimeZone(getShangHaiArea());
        sdf1.setTimeZone(getShangHaiArea());

        // The current moment comes from MyTimer.getIntence().getSystemTime(), read as epoch
        // milliseconds, rather than from the device clock.
        Date curDate = new Date(MyTimer.getIntence().getSystemTime());

        long mCurDate = curDate.getTime();
        String curDateStr = sdf.format(curDate);

        // Cutoff is 19:30 today in Shanghai; the result is 1 strictly after it and 0 otherwise.
        String toDayStartDateStr = curDateStr + " " + "19:30";

        Date startDate = null;
        try {
            startDate = sdf1.parse(toDayStartDateStr);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        long startDateLong = startDate.getTime();

        int isToday = 0;
        if (mCurDate > startDateLong) {
            isToday = 1;
        }
        return isToday;
    }

    public static int isSixTime() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        sdf.setTimeZone(getShangHaiArea());
        SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        sdf1.setTimeZone(getShangHaiArea());
        Date curDate = new Date(MyTimer.getIntence().getSystemTime());
        long mCurDate = curDate.getTime();

        String curDateStr = sdf.format(curDate);  // 今天的时间的 年 月 日的 字符串

        // Same check as isSevenTime with an 18:30 cutoff.
        String toDayStartDateStr = curDateStr + " " + "18:30";   //今天指定时刻的字符串

        Date startDate = null;
        try {
            startDate = sdf1.parse(toDayStartDateStr);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        long startDateLong = startDate.getTime();    // 开始的时间

        int isToday = 0;
        if (mCurDate > startDateLong) {
            isToday = 1;
        } else {
            isToday = 0;
        }
        return isToday;
    }

    public static int isSixTimeZero() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");  //取出今天的时间的 年 月 日
        sdf.setTimeZone(getShangHaiArea());
        SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd HH:mm");  //年 月 日 时 分
        sdf1.setTimeZone(getShangHaiArea());
        Date curDate = new Date(MyTimer.getIntence().getSystemTime());
        long mCurDate = curDate.getTime();

        String curDateStr = sdf.format(curDate);  // 今天的时间的 年 月 日的 字符串

        // Same check with an 18:00 cutoff.
        String toDayStartDateStr = curDateStr + " " + "18:00";   //今天指定时刻的字符串

        Date startDate = null;
        try {
            startDate = sdf1.parse(toDayStartDateStr);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        long startDateLong = startDate.getTime();    // 开始的时间

        int isToday = 0;
        if (mCurDate > startDateLong) {
            isToday = 1;
        } else {
            isToday = 0;
        }
        return isToday;
    }

    public static Map getHour(long time) throws ParseException {
        String currentTime = null;//需要传进去的整点时间
        // No zone is set on DATA_MAT or STRING_DATE_FORMAT here, so they use whatever zone the
        // last caller set on them.
        String curDateStr = DATA_MAT.format(new Date(time));  // 今天的时间的 年 月 日的 字符串
        String timeStr = STRING_DATE_FORMAT.format(new Date(time));
        int hour = 0;
        int cHour = 0;
        try {
            Date date = STRING_DATE_FORMAT.parse(timeStr);
            // Date.getHours reads the default zone, which getShangHaiArea may already have set to
            // Shanghai.
            hour = date.getHours();
            cHour = date.getHours();
            int minute = date.getMinutes();

            //如果晚于半个小时则小时加一
            if (minute >= 30) {
                hour = hour + 1;
            }

        } catch (ParseException e) {
            e.printStackTrace();
        }
        currentTime = curDateStr + "  " + hour + ":00";
        //取晚上21:00的时间 的字符串
        String showEndTime = curDateStr + "  " + "21:00";

        // Keys: "currentTime" is the rounded hour as a Date, "sxysTime" is 21:00 of the same day,
        // and "currentHour" and "hour" are Integers. The Date values are null if getDateByStrDate
        // cannot parse them.
        Map map = new HashMap();

        Date d1 = getDateByStrDate(currentTime);
        Date d2 = getDateByStrDate(showEndTime);

        map.put("currentTime", d1);
        map.put("sxysTime", d2);
        map.put("currentHour", cHour);
        map.put("hour", hour);

        return map;

    }

    public static int daysBetween(long smallDate, long bigDate) throws ParseException {
        SimpleDateFormat e = STRING_DATE_FORMAT2;
        // Formatting to "yyyy-MM-dd" and parsing back drops the time of day. So 23:00 and 01:00
        // the next morning count as 1 day apart, though they are only two hours apart.
        String d1str = e.format(new Date(smallDate));
        String d2str = e.format(new Date(bigDate));
        long startTime = e.parse(d1str).getTime();
        long endTime = e.parse(d2str).getTime();
        long between_days = (endTime - startTime) / (1000 * 3600 * 24);
        return Integer.parseInt(String.valueOf(between_days));
    }

    public static String setTime(String time) {
        String resultStr = "";
        int s = Integer.parseInt(time);

        if (s > 0) {
            int hour = 0, minute = 0, second = 0;
            // Seconds text to unpadded "h:m:s": "3725" gives "1:2:5". Zero or negative input
            // returns "", and non-numeric text throws NumberFormatException.
            if (s > 3600) {
                hour = s / 3600;
                s = s % 3600;
                if (s == 0) {
                    minute = 0;
                    second = 0;
                } else {
                    if (s > 60) {
                        minute = s / 60;
                        second = s % 60;
                        if (second == 0) {
                            second = 0;
                        }
                    } else {
                        minute = 0;
                        second = s;
                    }
                }

            } else {
                minute = s / 60;
                second = s % 60;
                if (second == 0) {
                    second = 0;
                }
            }
            // Hours over 24 wrap with modulo, so 25 becomes 1, while exactly 24 is kept.
            if (hour > 24) {
                hour = hour % 24;
            }
            resultStr = hour + ":" + minute + ":" + second;
            Log.e("==========", hour + "  " + minute + "  " + second);
        }

        return resultStr;
    }

    public static String getCurrentDay() {
        Calendar now = Calendar.getInstance();
        now.setTime((new java.util.Date()));
        // Calendar.MONTH is zero-based, so the first month gives "0". The parts are joined with no
        // separators or padding, day then month then year, in the default zone.
        String month = "" + now.get(Calendar.MONTH);
        String day = "" + now.get(Calendar.DAY_OF_MONTH);
        String year = "" + now.get(Calendar.YEAR);
        String date = day + month + year;
        return date;
    }
}
