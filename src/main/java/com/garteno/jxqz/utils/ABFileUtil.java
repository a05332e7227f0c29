/*
 * Turns objects into JSON text with Gson, returning null for null input or when Gson throws.
 */
package com.garteno.jxqz.utils;

import com.google.gson.Gson;

/**
 * 对象与文本的转换
 */
public class ABFileUtil {

    /**
     * 对象转成 json 字符串，失败返回 null
     */
    public static String objectToJson(Object object) {
        if (object == null) {
            return null;
        }
        try {
            return new Gson().toJson(object);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
