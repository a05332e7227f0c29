// Stand-in for Megvii's ID-card demo helper com.megvii.demo.utils.Configuration: a device UUID
// kept in shared preferences.
package com.megvii.demo.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class Configuration {

    private static final String PREFS = "megvii_idcard";
    private static final String KEY_UUID = "uuid";

    /** A random UUID made on first use and kept for this installation. */
    public static String getUUID(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String uuid = preferences.getString(KEY_UUID, null);
        if (uuid == null) {
            uuid = UUID.randomUUID().toString();
            preferences.edit().putString(KEY_UUID, uuid).apply();
        }
        return uuid;
    }
}
