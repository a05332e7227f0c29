/*
 * Decodes image files at reduced size and re-encodes them as JPEG under a byte budget.
 * getSmallBitmap reads the bounds first, picks a power-of-two sample size with
 * calculateInSampleSize, then decodes. bitmapToByte feeds that bitmap to compress, which lowers
 * JPEG quality until the data fits.
 */
package com.garteno.jxqz.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;

/**
 * 图片读取与压缩
 */
public class ImageUtil {

    private static final int MAX_WIDTH = 720;
    private static final int MAX_HEIGHT = 1280;
    private static final int MAX_BYTES = 300 * 1024;

    /**
     * 按不超过 720x1280 的尺寸解码图片，失败返回 null
     */
    public static Bitmap getSmallBitmap(String filePath) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // This first decode only fills outWidth and outHeight, without allocating pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);
        options.inSampleSize = calculateInSampleSize(options, MAX_WIDTH, MAX_HEIGHT);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(filePath, options);
    }

    /**
     * 读取图片并压缩成不超过约 300KB 的 JPEG 字节，读取失败返回 null
     */
    public static byte[] bitmapToByte(String filePath) {
        Bitmap bitmap = getSmallBitmap(filePath);
        if (bitmap == null) {
            return null;
        }
        return compress(bitmap);
    }

    /**
     * context is not used; this overload gives the same result as bitmapToByte(filePath).
     */
    public static byte[] bitmapToByte(Context context, String filePath) {
        return bitmapToByte(filePath);
    }

    static byte[] compress(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int quality = 90;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        // Quality steps through 90, 80 and so on down to 20 and stops there, so a large image can
        // still end up over 300 KB.
        while (out.size() > MAX_BYTES && quality > 20) {
            out.reset();
            quality -= 10;
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
        return out.toByteArray();
    }

    /**
     * Doubles the sample size until both scaled sides fit. For a 3000x4000 source, a sample size
     * of 4 leaves the width at 750, still over 720, so it goes to 8 and decodes at about 375x500.
     */
    static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int height = options.outHeight;
        int width = options.outWidth;
        int inSampleSize = 1;
        while (height / inSampleSize > reqHeight || width / inSampleSize > reqWidth) {
            inSampleSize *= 2;
        }
        return inSampleSize;
    }
}
