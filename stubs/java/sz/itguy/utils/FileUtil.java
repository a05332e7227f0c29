// Stand-in for sz.itguy (WXLikeVideo, a WeChat-style short video recorder module, not served by Maven):
// file helpers the recorder screen calls.
package sz.itguy.utils;

import android.os.Environment;

import java.io.File;

public final class FileUtil {
    private FileUtil() {
    }

    /** Deletes the file at path; a null or missing path does nothing. */
    public static boolean deleteFile(String path) {
        if (path == null) {
            return false;
        }
        File file = new File(path);
        return file.isFile() && file.delete();
    }

    public static boolean isSDCardMounted() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
}
