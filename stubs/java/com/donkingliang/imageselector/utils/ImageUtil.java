// Stand-in for com.donkingliang.imageselector (donkingliang ImageSelector, not served by Maven):
// tells whether an image file is one this selector saved in the app's own storage (taken or copied images), which
// can always be read by its path.
package com.donkingliang.imageselector.utils;

import android.content.Context;

import java.io.File;
import java.io.IOException;

public final class ImageUtil {
    private ImageUtil() {
    }

    public static boolean isCutImage(Context context, String path) {
        if (path == null || path.isEmpty()) {
            return false;
        }
        String target;
        try {
            target = new File(path).getCanonicalPath();
        } catch (IOException e) {
            target = new File(path).getAbsolutePath();
        }
        File[] ownDirs = {context.getFilesDir(), context.getCacheDir(), context.getExternalFilesDir(null), context.getExternalCacheDir()};
        for (File dir : ownDirs) {
            if (dir == null) {
                continue;
            }
            try {
                if (target.startsWith(dir.getCanonicalPath() + File.separator)) {
                    return true;
                }
            } catch (IOException ignored) {
                // Unreadable directory: not ours to compare.
            }
        }
        return false;
    }
}
