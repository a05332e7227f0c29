/*
 * Looks up a saved login phone and password in the "UserInfo" preferences.
 */
package com.garteno.jxqz.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.garteno.jxqz.base.JxqzApplication;

import java.util.HashMap;

/**
 * 封装判断是否登录的方法
 */
public class IsAmendPwdUtil {
    /**
     * 从本地缓存中读取用户的登录手机号和登录密码，没有登录过则返回null
     */
    public static HashMap<String, String> isToLogin() {
        // JxqzApplication.getInstance() must already be set, because its result is used directly.
        SharedPreferences userInfo = JxqzApplication.getInstance().getSharedPreferences("UserInfo", Context.MODE_PRIVATE);
        String phone = userInfo.getString("phone", "false");
        String password = userInfo.getString("password", "false");
        // "false" is the default for a missing key, so a stored literal "false" also counts as not
        // saved. Both values must be present for a map to be returned, and each call builds a new
        // map.
        if (!"false".equals(phone) && !"false".equals(password)) {
            //说明登录过
            HashMap<String, String> map = new HashMap<>();
            map.put("phone", phone);
            map.put("password", password);
            return map;
        }
        return null;
    }
}
