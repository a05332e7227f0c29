/*
 * Wraps one SharedPreferences file with untyped put and get calls. put chooses the editor method
 * from the value's runtime type, and get chooses the getter from the default value's type. A value
 * must therefore be read with a default of the same type it was stored with. The overloads without
 * a Context use the application instance.
 */
package com.garteno.jxqz.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.garteno.jxqz.base.JxqzApplication;

/**
 * SharedPreferences 存取工具，存放在 "UserInfo" 文件中（与登录信息同一文件）。
 * 值的类型由存入的值或读取时的默认值决定：String、Integer、Boolean、Float、Long。
 */
public class SharePreferenceUtil {

    public static final String FILE_NAME = "UserInfo";

    private static SharedPreferences preferences(Context context) {
        // A null context falls back to the application instance.
        Context ctx = context != null ? context : JxqzApplication.getInstance();
        return ctx.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static void put(String key, Object object) {
        put(JxqzApplication.getInstance(), key, object);
    }

    /**
     * 保存数据，按值的类型选择存储方法，其他类型按 toString 保存
     */
    public static void put(Context context, String key, Object object) {
        SharedPreferences.Editor editor = preferences(context).edit();
        // Putting null deletes the key instead of storing anything.
        if (object == null) {
            editor.remove(key);
        } else if (object instanceof String) {
            editor.putString(key, (String) object);
        } else if (object instanceof Integer) {
            editor.putInt(key, (Integer) object);
        } else if (object instanceof Boolean) {
            editor.putBoolean(key, (Boolean) object);
        } else if (object instanceof Float) {
            editor.putFloat(key, (Float) object);
        } else if (object instanceof Long) {
            editor.putLong(key, (Long) object);
        } else {
            // Any other type is stored as text, so a Double 1.5 becomes "1.5" and reads back only
            // with a String default.
            editor.putString(key, object.toString());
        }
        // apply updates the in-memory values at once and writes them to disk in the background.
        editor.apply();
    }

    public static Object get(String key, Object defaultObject) {
        return get(JxqzApplication.getInstance(), key, defaultObject);
    }

    /**
     * 读取数据，按默认值的类型选择读取方法；保存的类型不同时返回默认值
     */
    public static Object get(Context context, String key, Object defaultObject) {
        SharedPreferences sp = preferences(context);
        try {
            if (defaultObject instanceof String) {
                return sp.getString(key, (String) defaultObject);
            } else if (defaultObject instanceof Integer) {
                return sp.getInt(key, (Integer) defaultObject);
            } else if (defaultObject instanceof Boolean) {
                return sp.getBoolean(key, (Boolean) defaultObject);
            } else if (defaultObject instanceof Float) {
                return sp.getFloat(key, (Float) defaultObject);
            } else if (defaultObject instanceof Long) {
                return sp.getLong(key, (Long) defaultObject);
            }
            // A null default, or a default of any other type, returns whatever is stored under the
            // key, of any type.
            Object value = sp.getAll().get(key);
            return value != null ? value : defaultObject;
        } catch (ClassCastException e) {
            return defaultObject;
        }
    }

    public static void remove(Context context, String key) {
        preferences(context).edit().remove(key).apply();
    }
}
