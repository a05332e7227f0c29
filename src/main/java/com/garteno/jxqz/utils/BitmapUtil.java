/*
 * Compresses bitmaps to JPEG files in a "comp" folder under the app cache, naming each file by the
 * MD5 of its bytes. Identical compressed output reuses the same file instead of writing it again.
 */
package com.garteno.jxqz.utils;

import android.graphics.Bitmap;

import com.garteno.jxqz.base.JxqzApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.security.MessageDigest;

/**
 * 图片压缩与保存
 */
public class BitmapUtil {

    /**
     * 把图片压缩成 JPEG 保存到缓存目录并返回路径。文件名由压缩后的内容决定，
     * 所以同一张图片总是得到同一个路径；保存失败返回 null。
     */
    public static String comp(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        byte[] bytes = ImageUtil.compress(bitmap);
        File dir = new File(JxqzApplication.getInstance().getCacheDir(), "comp");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File file = new File(dir, md5(bytes) + ".jpg");
        if (!file.exists()) {
            try (OutputStream out = new FileOutputStream(file)) {
                out.write(bytes);
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            }
        }
        return file.getAbsolutePath();
    }

    /**
     * 按缩小后的尺寸解码图片
     */
    public static Bitmap getimage(String srcPath) {
        return ImageUtil.getSmallBitmap(srcPath);
    }

    /**
     * Formats each digest byte as two lowercase hex digits. The & 0xFF keeps negative bytes from
     * being sign-extended, so -1 prints as "ff". If MD5 cannot be obtained, the byte length is
     * used instead.
     */
    private static String md5(byte[] bytes) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(bytes);
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xFF));
            }
            return sb.toString();
        } catch (Exception e) {
            return String.valueOf(bytes.length);
        }
    }
}
