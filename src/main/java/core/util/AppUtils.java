/*
 * Reads the app's version code and draws Code 128 or QR barcodes as Android bitmaps. Both barcode
 * methods encode with ZXing's MultiFormatWriter into a BitMatrix and share toBitmap, which paints
 * set modules black and all others white. An encoding failure reaches the caller as
 * WriterException.
 */
package core.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.garteno.jxqz.base.JxqzApplication;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

import java.util.HashMap;
import java.util.Map;

/**
 * Description:应用信息与条码生成
 */
public class AppUtils {

    /**
     * These are the sizes requested from ZXing; toBitmap sizes the bitmap from the returned
     * matrix, not from these constants.
     */
    private static final int ONE_D_WIDTH = 600;
    private static final int ONE_D_HEIGHT = 160;
    private static final int TWO_D_SIZE = 400;

    /**
     * 当前应用的版本号，取不到时为 0
     */
    @SuppressWarnings("deprecation")
    public static int getVersionCode() {
        // If the application instance is not available, 0 is returned, the same value as a failed
        // package lookup.
        Context context = JxqzApplication.getInstance();
        if (context == null) {
            return 0;
        }
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * 生成一维码（Code 128）
     */
    public static Bitmap CreateOneDCode(String content) throws WriterException {
        BitMatrix matrix = new MultiFormatWriter().encode(content, BarcodeFormat.CODE_128, ONE_D_WIDTH, ONE_D_HEIGHT);
        return toBitmap(matrix);
    }

    /**
     * 生成二维码
     */
    public static Bitmap CreateTwoDCode(String content) throws WriterException {
        Map<EncodeHintType, Object> hints = new HashMap<>();
        // UTF-8 lets non-ASCII text such as Chinese be encoded, and MARGIN 1 keeps a one-module
        // quiet zone instead of ZXing's wider default.
        hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
        hints.put(EncodeHintType.MARGIN, 1);
        BitMatrix matrix = new MultiFormatWriter().encode(content, BarcodeFormat.QR_CODE, TWO_D_SIZE, TWO_D_SIZE, hints);
        return toBitmap(matrix);
    }

    private static Bitmap toBitmap(BitMatrix matrix) {
        int width = matrix.getWidth();
        int height = matrix.getHeight();
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // Pixels are stored row by row, so pixel (x, y) sits at y * width + x; for
                // example, x 3, y 2 in a 400-wide matrix is index 803.
                pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // The stride equals width because the rows in pixels follow each other with no padding.
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }
}
