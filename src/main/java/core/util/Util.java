/*
 * Scans text one code point at a time and reports whether any code point falls in the ranges
 * treated as emoji.
 */
package core.util;

/**
 * Description:文本检查工具类
 */
public class Util {

    /**
     * 文本中是否含有表情符号（emoji 等辅助平面字符或杂项符号）
     */
    public static boolean containsEmoji(String source) {
        if (source == null) {
            return false;
        }
        int i = 0;
        while (i < source.length()) {
            int codePoint = source.codePointAt(i);
            if (isEmojiCharacter(codePoint)) {
                return true;
            }
            // Steps past both chars of a surrogate pair; U+1F600, for example, takes two UTF-16
            // units and is checked once as a whole.
            i += Character.charCount(codePoint);
        }
        return false;
    }

    private static boolean isEmojiCharacter(int codePoint) {
        // Everything from U+1F000 upward counts, plus two symbol blocks, the variation selector
        // U+FE0F and the zero-width joiner U+200D.
        return codePoint >= 0x1F000
                || (codePoint >= 0x2600 && codePoint <= 0x27BF)
                || (codePoint >= 0x2B00 && codePoint <= 0x2BFF)
                || codePoint == 0xFE0F
                || codePoint == 0x200D;
    }
}
