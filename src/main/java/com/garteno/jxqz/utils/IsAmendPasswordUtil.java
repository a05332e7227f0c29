/*
 * Reads saved login details from the private UserInfo preferences and returns them as a
 * phone/password map, or null when either one is absent.
 */
package com.garteno.jxqz.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;

/**
 * 在需要判断是否登录的地方使用isToLogin()方法判断
 * 然后逻辑根据return的值作相应的操作
 */
public class IsAmendPasswordUtil {

    private Context context;

    public IsAmendPasswordUtil(Context context) {
        this.context = context;
    }

    /**
     * 判断用户是否登录
     *
     * @return return null --> 用户需要登录
     * 否则返回包含 phone 和 password 的 map --> 用户已经登录
     */
    public static HashMap<String, String> isToLogin(Context context) {
        HashMap<String, String> hashMap = null;
        SharedPreferences preferences = context.getSharedPreferences(
                "UserInfo", Context.MODE_PRIVATE);
        // "false" is the default for a missing key, so a stored value that is literally "false"
        // also counts as absent.
        String singleKey = preferences.getString("phone", "false");
        String singValue = preferences.getString("password", "false");
        // Both values must be present. For example, a saved phone with no saved password still
        // yields null.
        if (!"false".equals(singleKey) && !"false".equals(singValue)) {
            hashMap = new HashMap<>();
            hashMap.put("phone", singleKey);
            hashMap.put("password", singValue);
        }
        return hashMap;
    }

}
