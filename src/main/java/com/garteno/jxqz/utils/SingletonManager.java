/*
 * Keeps shared objects in one static map keyed by string, so any code holding a key can fetch its
 * object.
 */
package com.garteno.jxqz.utils;

import java.util.HashMap;

/**
 * 单例管理器
 */
public class SingletonManager {
    private static HashMap<String, Object> map = new HashMap<>();

    /**
     * 注册某个对象,只能走一次
     */
    public static void registerServer(String key, Object service) {
        // The first registration for a key wins and later calls with that key are ignored, unlike
        // registerUser, which overwrites.
        if (!map.containsKey(key)) {
            map.put(key, service);
        }
    }
    /**
     * 注册某个对象,已存在时覆盖
     */
    public static void registerUser(String key, Object service) {
        map.put(key,service);
    }

    /**
     * 取得某个对象
     */
    public static Object getService(String key) {
        // Returns null for a key never registered or already removed.
        return map.get(key);
    }

    /**
     * 移除某个对象
     */
    public static void removeObject(String key) {
        if (map.containsKey(key)) {
            map.remove(key);
        }
    }
}
