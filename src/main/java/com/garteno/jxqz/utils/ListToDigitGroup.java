/*
 * Converts image lists to string arrays and back. For non-string elements, the path is read by
 * reflection from a public getImg_path method.
 */
package com.garteno.jxqz.utils;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 图片地址的列表与数组互转。列表元素可以是地址本身，也可以是带 getImg_path() 的图片 bean。
 */
public class ListToDigitGroup {

    public static String[] listToDigitGroup(List<?> list) {
        if (list == null) {
            return new String[0];
        }
        // The output keeps the list's order and length, and a null element gives a null entry.
        String[] group = new String[list.size()];
        for (int i = 0; i < list.size(); i++) {
            group[i] = imagePath(list.get(i));
        }
        return group;
    }

    /**
     * Returns a new, modifiable list. A null array gives an empty list, and null entries are kept.
     */
    public static List<String> digitGroupToList(String[] group) {
        ArrayList<String> list = new ArrayList<>();
        if (group != null) {
            Collections.addAll(list, group);
        }
        return list;
    }

    private static String imagePath(Object item) {
        if (item == null) {
            return null;
        }
        if (item instanceof String) {
            return (String) item;
        }
        // Any reflective failure, such as a missing getImg_path, falls back to toString, so no
        // element makes this throw. For example, ["a", a bean whose img_path is "b"] gives {"a",
        // "b"}.
        try {
            Method method = item.getClass().getMethod("getImg_path");
            Object path = method.invoke(item);
            return path == null ? null : path.toString();
        } catch (Exception e) {
            return item.toString();
        }
    }
}
