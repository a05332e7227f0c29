/*
 * Produces a device identifier that stays the same across calls. It is derived from ANDROID_ID
 * when available, and otherwise from a random UUID stored in private preferences.
 */
package com.garteno.jxqz.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.text.TextUtils;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

/**
 * 设备标识
 */
public class DevicedUtil {

    private static final String PREFS = "device";
    private static final String KEY_UUID = "device_uuid";

    /**
     * 设备的唯一标识：由 ANDROID_ID 与 extra 生成；取不到 ANDROID_ID 时用一个保存下来的随机 UUID。
     */
    public static String getDeviceUUID(Context context, String extra) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (!TextUtils.isEmpty(androidId)) {
            // A null extra acts like an empty one, so both give the same id.
            String seed = androidId + (extra == null ? "" : extra);
            // nameUUIDFromBytes builds a name-based UUID from an MD5 hash, so the same ANDROID_ID
            // and extra always give the same string.
            return UUID.nameUUIDFromBytes(seed.getBytes(StandardCharsets.UTF_8)).toString();
        }
        // This fallback ignores extra. The first call creates and saves the value, and later calls
        // read it back until the app data is cleared.
        SharedPreferences sp = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String uuid = sp.getString(KEY_UUID, null);
        if (uuid == null) {
            uuid = UUID.randomUUID().toString();
            sp.edit().putString(KEY_UUID, uuid).apply();
        }
        return uuid;
    }
}
