/*
 * Tells whether text is null or blank once surrounding whitespace is trimmed.
 */
package com.garteno.jxqz.pickerview;

/**
 * 文本判断
 */
public class TextUtil {

    /**
     * null、空串或只有空白时为 true
     */
    public static boolean isEmpty(CharSequence text) {
        return text == null || text.toString().trim().length() == 0;
    }
}
