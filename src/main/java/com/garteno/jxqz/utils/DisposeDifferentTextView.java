/*
 * Builds SpannableStrings that style parts of a text, and also offers two plain string helpers.
 * Each styling method wraps the text in a new SpannableString and attaches spans over half-open
 * ranges [start, end), so the character at end is never styled. A color or size of 0 skips that
 * span. The Context overloads treat color as a color resource id and resolve it through
 * getResources, while the char and list overloads take a ready color value. DoubleToIntUtil uses
 * textSubscript to find the decimal point.
 */
package com.garteno.jxqz.utils;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;

import java.util.List;

public class DisposeDifferentTextView {
    public DisposeDifferentTextView() {
    }

    /**
     * Colors [colorBegin, colorEnd) and resizes [sizeBegin, sizeEnd) independently, so the two
     * ranges may differ or overlap. dip=true makes size a dp value, e.g. 20 renders as 20dp on any
     * screen. Indices must lie within text or setSpan throws.
     */
    public static SpannableString disposeText(Context context, String text, int color, int colorBegin,
                                              int colorEnd, int size, int sizeBegin, int sizeEnd) {
        SpannableString ss = new SpannableString(text);
        if (color != 0) {
            int textColor = context.getResources().getColor(color);
            ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(textColor);
            ss.setSpan(foregroundColorSpan, colorBegin, colorEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        }
        if (size != 0) {
            AbsoluteSizeSpan ass = new AbsoluteSizeSpan(size, true);
            ss.setSpan(ass, sizeBegin, sizeEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return ss;
    }

    /**
     * Same as the overload above, except that one range [start, end) carries both the color span
     * and the size span.
     */
    public static SpannableString disposeText(Context context, String text, int color, int size, int start, int end) {
        SpannableString ss = new SpannableString(text);
        if (color != 0) {
            int textColor = context.getResources().getColor(color);
            ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(textColor);
            ss.setSpan(foregroundColorSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        }
        if (size != 0) {
            AbsoluteSizeSpan ass = new AbsoluteSizeSpan(size, true);
            ss.setSpan(ass, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return ss;
    }

    /**
     * 用来处理两种不同的字体
     *
     * @param text        原文本 eg： 距离您"10公里"
     * @param colorChange 标志字符串的颜色
     * @param colorBegin  设置包含颜色的字符串的开始字符 eg：距"离"
     * @param colorEnd    设置包含颜色的字符串的结束字符 eg：距离"您"
     * @param size        标志字符的字体大小
     * @param sizeBegin   设置包含size的字符串的开始字符 eg：距离您"1"
     * @param sizeEnd     设置包含size的字符串的结束字符 eg：距离您"10公"
     */
    public static SpannableString disposeText(String text, int colorChange, char colorBegin, char colorEnd, int size, char sizeBegin, char sizeEnd) {
        // indexOf finds the first occurrence only. In 距离您10公里, colorBegin 离 and colorEnd 您 give
        // [1, 2), so only 离 is colored. Both chars must occur in text, since a -1 bound makes
        // setSpan throw.
        int color_begin = text.indexOf(colorBegin);
        int color_end = text.indexOf(colorEnd);
        int sizeBegin_begin = text.indexOf(sizeBegin);
        int sizeEnd_end = text.indexOf(sizeEnd);

        SpannableString ss = new SpannableString(text);
        if (colorChange != 0) {
            // colorChange is applied as a color value directly, not looked up as a resource id as
            // in the Context overloads.
            ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(colorChange);
            ss.setSpan(foregroundColorSpan, color_begin, color_end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (size != 0) {
            AbsoluteSizeSpan ass = new AbsoluteSizeSpan(size, true);
            ss.setSpan(ass, sizeBegin_begin, sizeEnd_end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return ss;
    }

    /**
     * 改变颜色
     *
     * @param text        原文本 eg： 距离您"10公里"
     * @param colorChange 标志字符串的颜色
     * @param colorBegin  设置包含颜色的字符串的开始字符 eg：距"离"
     * @param colorEnd    设置包含颜色的字符串的结束下标
     * @param size        标志字符的字体大小
     * @param sizeBegin   设置包含size的字符串的开始字符 eg：距离您"1"
     * @param sizeEnd     设置包含size的字符串的结束下标
     */
    public static SpannableString disposeText(String text, int colorChange, char colorBegin, int colorEnd, int size, char sizeBegin, int sizeEnd) {
        // Only the begin bounds are searched for; colorEnd and sizeEnd are already indices. E.g.
        // in 距离您10公里, colorBegin '1' gives 3, and colorEnd 5 colors 10.
        int color_begin = text.indexOf(colorBegin);
        int sizeBegin_begin = text.indexOf(sizeBegin);

        SpannableString ss = new SpannableString(text);
        if (colorChange != 0) {
            ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(colorChange);
            ss.setSpan(foregroundColorSpan, color_begin, colorEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (size != 0) {
            AbsoluteSizeSpan ass = new AbsoluteSizeSpan(size, true);
            ss.setSpan(ass, sizeBegin_begin, sizeEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return ss;
    }

    /**
     * Same as the first disposeText overload, but the colored range also gets a strike-through.
     * Both spans sit inside the color != 0 branch, so color 0 also means no strike-through.
     */
    public static SpannableString disposeTextWithLine(Context context, String text, int color, int colorBegin,
                                                      int colorEnd, int size, int sizeBegin, int sizeEnd) {
        SpannableString ss = new SpannableString(text);
        if (color != 0) {
            int textColor = context.getResources().getColor(color);
            ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(textColor);
            /** 设置文本前景色*/
            ss.setSpan(foregroundColorSpan, colorBegin, colorEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            //中划线
            StrikethroughSpan span = new StrikethroughSpan();
            ss.setSpan(span, colorBegin, colorEnd, 0);

        }
        if (size != 0) {
            AbsoluteSizeSpan ass = new AbsoluteSizeSpan(size, true);
            ss.setSpan(ass, sizeBegin, sizeEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return ss;
    }

    /**
     * 文字长度管理 截取前18个字符
     */
    public static String textLengthManage(String text) {
        // Strings shorter than 18 chars come back unchanged. From 18 chars on, the text is cut to
        // its first 18 chars plus ..., so even an exactly-18 string grows to 21.
        if (text.length() < 18) {
            return text;
        }
        return text.substring(0, 18) + "...";
    }

    /**
     * 返回字符ch第num次出现的下标，num为0时返回-1
     */
    public static int textSubscript(String text, int num, char ch) {
        int length = text.length();//字符串总长度
        int sum = 0;//统计几个字符
        int next = 0;//当前游标
        int eq = -1;//最终返回的下标

        // Counts matches until num are found; e.g. a.b.c with num 2 and ch '.' returns 3. num 0
        // skips the loop and returns -1. A num above the match count, or a negative num, runs off
        // the end and also returns -1.
        while (sum != num) {
            if (next >= length) {
                return -1;
            }
            int following = next + 1;
            // The substring is one char long, so indexOf(ch) >= 0 just tests whether the char at
            // next equals ch.
            String substring = text.substring(next, following);

            if (substring.indexOf(ch) >= 0) {
                sum++;
                eq = next;
            }
            if (following > length) {
                break;
            }
            next = following;
        }
        return eq;
    }

    /**
     * 选择文字设置背景色
     */
    public static SpannableString textBackgroundColor(String text, int color, int start, int end) {
        SpannableString ss = new SpannableString(text);
        BackgroundColorSpan backgroundColorSpan = new BackgroundColorSpan(color);
        ss.setSpan(backgroundColorSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return ss;
    }

    /**
     * 选择文字设置背景色
     */
    public static SpannableString textBackgroundColor(String text, int color, List<Integer> start, List<Integer> end) {
        SpannableString ss = new SpannableString(text);
        // start and end are parallel lists and iteration follows start, so end needs at least as
        // many entries. Each pair gets its own span object, because setting one span instance
        // again moves it instead of adding a second range.
        for (int i = 0; i < start.size(); i++) {
            BackgroundColorSpan backgroundColorSpan = new BackgroundColorSpan(color);
            ss.setSpan(backgroundColorSpan, start.get(i), end.get(i), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        return ss;
    }

}
