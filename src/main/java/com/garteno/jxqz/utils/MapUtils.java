/*
 * Computes request signatures as lowercase hex MD5 digests of strings built from a TreeMap of
 * parameters. getSign joins only the values and appends a fixed suffix. getWithTokenSign joins
 * KEY=value pairs and leaves out the sign entry. Both walk the map in its key order, so equal
 * parameters always give the same string, and both pass it to md5.
 */
package com.garteno.jxqz.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Map;
import java.util.TreeMap;

public class MapUtils {

    /**
     * md5加密
     * @param map 參數集合
     */
    public static String getSign(TreeMap<String,String> map){
        StringBuilder sb = new StringBuilder();
        //用treemap按key排序，将所有参数的值依次拼接成一个字符串
        ArrayList<Map.Entry<String, String>> arrayList = new ArrayList<>(map.entrySet());
        for (Map.Entry<String, String> a : arrayList) {

            // Keys are left out, e.g. {a=1, b=2} gives 12 before the suffix; a null value is
            // appended as the text null.
            sb.append(a.getValue());
        }
        //将拼接好的字符串连接上密钥明文，再使用MD5加密，生成最后的sign。
        String source = sb.toString() + "API_KEY_PLACEHOLDER";

        String sign = md5(source);
        return sign;
    }

    /**
     * 对参数的排序和拼接 使用MD5加密
     *
     * @param treemap 需要加密的参数集合
     * @return String 得到加密后的sign
     */
    public static String getWithTokenSign(TreeMap<String,String> treemap) {
        StringBuilder sb = new StringBuilder();
        //用treemap进行排序
        ArrayList<Map.Entry<String, String>> arrayList = new ArrayList<>(treemap.entrySet());
        //将所有参数组合成一个字符串，不带sign参数。
        for (Map.Entry<String, String> stringStringEntry : arrayList) {
            if (stringStringEntry.getKey().equals("sign")) {
                continue;
            }
            try {
                // Order follows the original keys, and only the output is upper-cased. E.g. {b=x,
                // a=1} gives A=1&B=x. Newlines are removed from values, and a null value leaves
                // just KEY=.
                sb.append(stringStringEntry.getKey().toUpperCase()).append("=");
                if (stringStringEntry.getValue() != null) {
                    sb.append(stringStringEntry.getValue().replaceAll("\n", ""));
                }
                sb.append("&");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Strips the trailing &; an empty map leaves the builder empty, so md5 hashes the empty
        // string.
        if ((sb.length() > 1)) {
            sb.deleteCharAt(sb.length() - 1);
        }

        return md5(sb.toString());
    }

    /**
     * 通过MD5加密处理
     *
     * @param source 原字符串
     * @return String 加密后字符串
     */
    public static String md5(String source) {
        byte[] altered;
        try {
            MessageDigest md;
            md = MessageDigest.getInstance("MD5");
            altered = md.digest(source.getBytes(StandardCharsets.UTF_8));
        } catch (NoSuchAlgorithmException nsa) {
            throw new RuntimeException("Huh, MD5 should be supported?", nsa);
        }

        StringBuilder hex = new StringBuilder(altered.length * 2);
        for (byte resultByte : altered) {
            // Masking turns a signed byte into 0..255, e.g. -1 becomes 255, written ff. Values
            // under 16 get a leading 0, so each byte takes two chars and the result is 32 chars.
            int unsignedByte = resultByte & 0xFF;
            if (unsignedByte < 16) {
                hex.append("0");
            }
            hex.append(Integer.toHexString(unsignedByte));
        }
        return hex.toString();
    }
}
