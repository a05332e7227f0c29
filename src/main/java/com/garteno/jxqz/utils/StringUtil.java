/*
 * Provides string checks and a signature digest built from named values.
 */
package com.garteno.jxqz.utils;

import java.util.Map;

/**
 * 字符串工具类
 */
public class StringUtil {

    public static boolean isEmpty(String str) {
        // Text made only of whitespace counts as empty.
        return str == null || str.trim().length() == 0;
    }

    /**
     * 按 keys 的顺序拼接签名串后取 MD5。keys 中的名字在 map 里有值时取其值，
     * 没有时（如签名用的盐）取名字本身。
     */
    public static String getSginString(String[] keys, Map<String, String> map) {
        StringBuilder sb = new StringBuilder();
        for (String key : keys) {
            if (map != null && map.containsKey(key)) {
                String value = map.get(key);
                // A key present with a null value adds nothing, while an absent key adds its own
                // name; e.g. keys {"a","k"} with the map {a=1} hash "1k".
                sb.append(value == null ? "" : value);
            } else {
                sb.append(key);
            }
        }
        return MapUtils.md5(sb.toString());
    }
}
