// Stand-in for Megvii's liveness demo helper com.megvii.livenesslib.util.ConUtil: a device UUID
// kept in shared preferences, and saving JPEG bytes to a file.
package com.megvii.livenesslib.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.UUID;

public class ConUtil {

    private static final String PREFS = "megvii_liveness";
    private static final String KEY_UUID = "uuid";

    /** A random UUID made on first use and kept for this installation. */
    public static String getUUIDString(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String uuid = preferences.getString(KEY_UUID, null);
        if (uuid == null) {
            uuid = UUID.randomUUID().toString();
            preferences.edit().putString(KEY_UUID, uuid).apply();
        }
        return uuid;
    }

    /**
     * Writes data to name + ".jpg" in the app's files folder; returns the file's path, or null when
     * there is no data or it can't be written.
     */
    public static String saveJPGFile(Context context, byte[] data, String name) {
        if (data == null || context == null) {
            return null;
        }
        File dir = context.getExternalFilesDir(null);
        if (dir == null) {
            dir = context.getFilesDir();
        }
        File file = new File(dir, name + ".jpg");
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            out.write(data);
            out.flush();
            return file.getAbsolutePath();
        } catch (IOException e) {
            return null;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                    // nothing more to do
                }
            }
        }
    }
}
