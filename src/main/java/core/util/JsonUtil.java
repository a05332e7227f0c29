/*
 * Wraps one shared Gson instance and org.json so parsing never throws to the caller. Malformed or
 * null input yields null for models and lists and "" for single values, and the stack trace is
 * printed.
 */
package core.util;

import com.google.gson.Gson;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Description:Json 解析工具类。解析失败时返回 null，不抛出异常。
 */
public class JsonUtil {

    /**
     * This one Gson instance serves every call and is also handed out by getGson; Gson instances
     * are thread-safe.
     */
    private static final Gson gson = new Gson();

    public static Gson getGson() {
        return gson;
    }

    /**
     * 把 json 解析成对象，解析失败返回 null
     */
    public static <T> T getModel(String json, Class<T> clazz) {
        if (json == null) {
            return null;
        }
        try {
            return gson.fromJson(json, clazz);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 把 json 数组解析成列表，例如 getListModel(json, Bean[].class)，解析失败返回 null
     */
    public static <T> List<T> getListModel(String json, Class<T[]> clazz) {
        if (json == null) {
            return null;
        }
        try {
            // Gson returns null for empty json, and the check below turns that into a null result
            // rather than a crash in Arrays.asList.
            T[] array = gson.fromJson(json, clazz);
            if (array == null) {
                return null;
            }
            // The array is copied into an ArrayList because Arrays.asList is fixed-size, so
            // callers can add or remove items.
            return new ArrayList<>(Arrays.asList(array));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 取 json 对象中某个键的字符串值，没有该键或解析失败时返回 ""
     */
    public static String getString(String json, String key) {
        if (json == null) {
            return "";
        }
        try {
            // optString returns "" for a missing key and turns a non-string value into text; for
            // example, 5 becomes "5".
            return new JSONObject(json).optString(key);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
