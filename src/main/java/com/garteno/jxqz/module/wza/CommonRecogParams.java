/*
 * fetch reads all saved values once and then walks the three lists in order: string, int, boolean.
 * A key registered in more than one list keeps the value from the last list that accepts it,
 * because later puts overwrite earlier ones.
 */
package com.garteno.jxqz.module.wza;

import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 语音识别参数：子类在构造时把接受的设置项按类型登记到 stringParams、intParams、boolParams；
 * fetch 从设置里取出登记过的项，按登记的类型转换后交给识别器。没有保存过或转换不了的项不放入。
 */
public class CommonRecogParams {

    protected List<String> stringParams = new ArrayList<>();

    protected List<String> intParams = new ArrayList<>();

    protected List<String> boolParams = new ArrayList<>();

    public Map<String, Object> fetch(SharedPreferences sp) {
        Map<String, Object> params = new HashMap<>();
        Map<String, ?> saved = sp.getAll();
        for (String key : stringParams) {
            Object value = saved.get(key);
            if (value != null && !value.toString().isEmpty()) {
                params.put(key, value.toString());
            }
        }
        for (String key : intParams) {
            Object value = saved.get(key);
            // Numbers are truncated by intValue, so a stored float 2.7 gives 2; text such as " 16
            // " is trimmed and parsed to 16.
            if (value instanceof Number) {
                params.put(key, ((Number) value).intValue());
            } else if (value != null) {
                try {
                    params.put(key, Integer.parseInt(value.toString().trim()));
                } catch (NumberFormatException e) {
                    // 不是整数的设置不传
                }
            }
        }
        for (String key : boolParams) {
            Object value = saved.get(key);
            if (value instanceof Boolean) {
                params.put(key, value);
            } else if (value != null) {
                // Any text other than a case-insensitive "true" becomes false, so "yes" is passed
                // as false rather than skipped.
                params.put(key, Boolean.parseBoolean(value.toString().trim()));
            }
        }
        return params;
    }
}
