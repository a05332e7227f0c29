/*
 * Compresses an image file into a new JPEG under the upload folder of the app cache. This runs
 * either on the calling thread or on a new background thread that reports back on the main thread.
 */
package com.garteno.jxqz.utils;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import com.garteno.jxqz.base.JxqzApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * 上传前的图片压缩
 */
public class UploadUtil {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    /**
     * 压缩完成的回调，在主线程调用
     */
    public interface CompressImageCallback {
        void fileCallBack(File file);
    }

    /**
     * 把图片压缩成 JPEG 存到缓存目录，返回新文件；图片读不出时返回 null
     */
    public static File compressImage(File file) {
        // Null input, an unreadable bitmap and a failed write all give null.
        if (file == null) {
            return null;
        }
        Bitmap bitmap = ImageUtil.getSmallBitmap(file.getAbsolutePath());
        if (bitmap == null) {
            return null;
        }
        byte[] bytes = ImageUtil.compress(bitmap);
        File dir = new File(JxqzApplication.getInstance().getCacheDir(), "upload");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // Only the last extension is dropped, e.g. "photo.v2.png" becomes
        // "compress_<millis>_photo.v2.jpg".
        File out = new File(dir, "compress_" + System.currentTimeMillis() + "_" + file.getName().replaceAll("\\.\\w+$", "") + ".jpg");
        try (OutputStream os = new FileOutputStream(out)) {
            os.write(bytes);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return out;
    }

    /**
     * 在后台线程压缩 path 处的图片，完成后在主线程回调；压缩失败时回调原文件
     */
    public static void compressImage1(final String path, final CompressImageCallback callback) {
        // Each call starts its own thread; no pool limits how many run at once.
        new Thread(new Runnable() {
            @Override
            public void run() {
                File source = new File(path);
                File compressed = compressImage(source);
                // Falling back to the source means the callback always receives a file, though
                // that file may be uncompressed or may not exist.
                final File result = compressed != null ? compressed : source;
                // Posting to the main looper lets the callback touch views.
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.fileCallBack(result);
                        }
                    }
                });
            }
        }).start();
    }
}
