/*
 * Sorts friend entries by an uppercase initial letter and derives that letter from a name. text()
 * takes a Latin first character directly; otherwise it looks up the character's GB2312 code in a
 * boundary table. compare() orders entries by their stored letter, treats null as "#", and puts
 * "#" after every letter.
 */
package com.garteno.jxqz.utils;

import com.garteno.jxqz.http.bean.MyFriendsApplyListBean;

import java.nio.charset.Charset;
import java.util.Comparator;

/**
 * 按拼音首字母排序好友，"#"（非字母开头）排在最后。
 */
public class PinyinComparator implements Comparator<MyFriendsApplyListBean> {

    /**
     * GB2312 一级汉字按拼音排列，这里是每个首字母的起始区位码
     */
    private static final int[] GB_BOUNDARIES = {
            0xB0A1, 0xB0C5, 0xB2C1, 0xB4EE, 0xB6EA, 0xB7A2, 0xB8C1, 0xB9FE, 0xBBF7,
            0xBFA6, 0xC0AC, 0xC2E8, 0xC4C3, 0xC5B6, 0xC5BE, 0xC6DA, 0xC8BB,
            0xC8F6, 0xCBFA, 0xCDDA, 0xCEF4, 0xD1B9, 0xD4D1, 0xD7FA
    };
    /**
     * Paired with GB_BOUNDARIES by index: a code at or above boundary i maps to letter i when no
     * later boundary is also reached.
     */
    private static final char[] GB_LETTERS = {
            'A', 'B', 'C', 'D', 'E', 'F', 'G', 'H', 'J',
            'K', 'L', 'M', 'N', 'O', 'P', 'Q', 'R',
            'S', 'T', 'W', 'X', 'Y', 'Z'
    };

    @Override
    public int compare(MyFriendsApplyListBean o1, MyFriendsApplyListBean o2) {
        String l1 = o1.getLetter() == null ? "#" : o1.getLetter();
        String l2 = o2.getLetter() == null ? "#" : o2.getLetter();
        // Equal letters compare as 0, including two nulls or two "#", so a stable sort keeps such
        // entries in their input order.
        if (l1.equals(l2)) {
            return 0;
        }
        if ("#".equals(l1)) {
            return 1;
        }
        if ("#".equals(l2)) {
            return -1;
        }
        return l1.compareTo(l2);
    }

    /**
     * 名字的拼音首字母（大写），不能识别时为 "#"
     */
    public static String text(String name) {
        if (name == null || name.trim().isEmpty()) {
            return "#";
        }
        // Only the first non-blank character counts, e.g. " bob" gives "B".
        char c = name.trim().charAt(0);
        if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z')) {
            return String.valueOf(Character.toUpperCase(c));
        }
        char letter = firstLetter(c);
        return letter == 0 ? "#" : String.valueOf(letter);
    }

    private static char firstLetter(char c) {
        try {
            byte[] bytes = String.valueOf(c).getBytes(Charset.forName("GB2312"));
            if (bytes.length != 2) {
                return 0;
            }
            int code = ((bytes[0] & 0xFF) << 8) | (bytes[1] & 0xFF);
            // Codes below the first boundary or above the fixed upper limit fall outside the table
            // and give no letter.
            if (code < GB_BOUNDARIES[0] || code > 0xD7F9) {
                return 0;
            }
            // Scans from the last paired boundary downwards, so the highest boundary not above the
            // code wins.
            for (int i = GB_LETTERS.length - 1; i >= 0; i--) {
                if (code >= GB_BOUNDARIES[i]) {
                    return GB_LETTERS[i];
                }
            }
        } catch (Exception ignored) {
        }
        return 0;
    }
}
