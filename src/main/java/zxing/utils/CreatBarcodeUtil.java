/*
 * Renders text as a CODE 128 bitmap. encode turns zxing's bit matrix into black and white pixels
 * at the requested size. When the text itself is wanted, creatBarcode copies those bars onto a
 * taller white bitmap with the text centred in a band underneath. Empty or unencodable text yields
 * null.
 */
package zxing.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.TypedValue;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

import java.util.EnumMap;
import java.util.Map;

/**
 * Draws a CODE 128 barcode of a text, optionally with the text itself printed under the bars.
 */
public class CreatBarcodeUtil {

    private static final int TEXT_MARGIN_DP = 4;
    private static final int TEXT_SIZE_SP = 14;

    /**
     * @param contents      text to encode
     * @param desiredWidth  bitmap width in pixels
     * @param desiredHeight height of the bars in pixels
     * @param displayCode   whether to print the text under the bars
     * @return the barcode, or null when the text cannot be encoded
     */
    public static Bitmap creatBarcode(Context context, String contents, int desiredWidth, int desiredHeight,
                                      boolean displayCode) {
        if (contents == null || contents.isEmpty()) {
            return null;
        }
        Bitmap barcode = encode(contents, desiredWidth, desiredHeight);
        if (barcode == null || !displayCode) {
            return barcode;
        }
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.BLACK);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, TEXT_SIZE_SP,
                context.getResources().getDisplayMetrics()));
        // 4 dp and 14 sp become pixels according to the display's density; for example, the margin
        // is 8 pixels at a density of 2.
        int margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, TEXT_MARGIN_DP,
                context.getResources().getDisplayMetrics());
        Paint.FontMetrics fm = paint.getFontMetrics();
        int textHeight = (int) Math.ceil(fm.descent - fm.ascent);
        // Bars on top, then the margin, then a band as tall as the font's ascent plus descent.
        Bitmap result = Bitmap.createBitmap(desiredWidth, desiredHeight + margin + textHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        // The new bitmap starts transparent, so it is filled white before drawing.
        canvas.drawColor(Color.WHITE);
        canvas.drawBitmap(barcode, 0, 0, null);
        // Ascent is negative, so the baseline sits -ascent below the margin and the tops of the
        // glyphs touch it. For example, bars 100 high, a margin of 8 and an ascent of -26 put the
        // baseline at 134.
        canvas.drawText(contents, desiredWidth / 2f, desiredHeight + margin - fm.ascent, paint);
        return result;
    }

    private static Bitmap encode(String contents, int width, int height) {
        Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        // No quiet zone is added around the bars.
        hints.put(EncodeHintType.MARGIN, 0);
        BitMatrix matrix;
        try {
            matrix = new MultiFormatWriter().encode(contents, BarcodeFormat.CODE_128, width, height, hints);
        } catch (WriterException | IllegalArgumentException e) {
            return null;
        }
        int w = matrix.getWidth();
        int h = matrix.getHeight();
        int[] pixels = new int[w * h];
        for (int y = 0; y < h; y++) {
            int offset = y * w;
            for (int x = 0; x < w; x++) {
                pixels[offset + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
        // The matrix can differ from the requested size. It is then scaled without filtering, so
        // pixels stay pure black or white.
        if (w != width || h != height) {
            bitmap = Bitmap.createScaledBitmap(bitmap, width, height, false);
        }
        return bitmap;
    }
}
