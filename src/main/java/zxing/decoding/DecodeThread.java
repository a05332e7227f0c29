/*
 * Runs a looper thread that turns camera preview frames into barcode results. The caller starts
 * the thread, then gets its handler through getHandler, which blocks until run() has created it.
 * It then posts DECODE messages carrying the frame bytes and size. Each frame is decoded on this
 * thread with one MultiFormatReader built from the constructor's hints, and a success or failure
 * message goes back to the result handler. A QUIT message ends the looper and with it the thread.
 */
package zxing.decoding;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.util.EnumMap;
import java.util.EnumSet;
import java.util.Map;
import java.util.Vector;
import java.util.concurrent.CountDownLatch;

import zxing.camera.CameraManager;

/**
 * Background thread that decodes preview frames with zxing's MultiFormatReader. A DECODE message
 * (arg1 width, arg2 height, obj NV21 bytes) is answered to the result handler with
 * DECODE_SUCCEEDED (obj Result, data "barcode" bitmap and "scale" factor) or DECODE_FAILED.
 */
public class DecodeThread extends Thread {

    /**
     * Message codes shared with the result handler: DECODE and QUIT arrive here, DECODE_SUCCEEDED
     * and DECODE_FAILED are sent back, and AUTO_FOCUS is not handled on this thread.
     */
    public static final int DECODE = 0x7a01;
    public static final int QUIT = 0x7a02;
    public static final int DECODE_SUCCEEDED = 0x7a03;
    public static final int DECODE_FAILED = 0x7a04;
    public static final int AUTO_FOCUS = 0x7a05;

    public static final String BARCODE_BITMAP = "barcode";
    public static final String BARCODE_SCALED_FACTOR = "scale";

    private final CameraManager cameraManager;
    private final Handler resultHandler;
    private final Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
    /**
     * Released once run() has assigned handler, so getHandler waits for it.
     */
    private final CountDownLatch handlerInitLatch = new CountDownLatch(1);
    private Handler handler;

    public DecodeThread(CameraManager cameraManager, Handler resultHandler, Vector<BarcodeFormat> decodeFormats,
                        String characterSet) {
        this.cameraManager = cameraManager;
        this.resultHandler = resultHandler;
        // An empty list also falls back to the default set, since EnumSet.copyOf throws on an
        // empty collection that is not an EnumSet.
        if (decodeFormats == null || decodeFormats.isEmpty()) {
            hints.put(DecodeHintType.POSSIBLE_FORMATS, EnumSet.of(BarcodeFormat.QR_CODE, BarcodeFormat.CODE_128,
                    BarcodeFormat.CODE_39, BarcodeFormat.EAN_13, BarcodeFormat.EAN_8, BarcodeFormat.UPC_A,
                    BarcodeFormat.UPC_E, BarcodeFormat.ITF, BarcodeFormat.DATA_MATRIX));
        } else {
            hints.put(DecodeHintType.POSSIBLE_FORMATS, EnumSet.copyOf(decodeFormats));
        }
        if (characterSet != null) {
            hints.put(DecodeHintType.CHARACTER_SET, characterSet);
        }
    }

    /**
     * The handler of this thread, once it runs.
     */
    public Handler getHandler() {
        // If the wait is interrupted, the interrupt flag is restored and handler may still be
        // null.
        try {
            handlerInitLatch.await();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        return handler;
    }

    @Override
    public void run() {
        // Looper.prepare must come before the Handler is created, because the no-argument Handler
        // binds to the calling thread's looper.
        Looper.prepare();
        final MultiFormatReader reader = new MultiFormatReader();
        reader.setHints(hints);
        handler = new Handler() {
            @Override
            public void handleMessage(Message message) {
                if (message.what == DECODE) {
                    decode(reader, (byte[]) message.obj, message.arg1, message.arg2);
                } else if (message.what == QUIT) {
                    Looper looper = Looper.myLooper();
                    if (looper != null) {
                        looper.quit();
                    }
                }
            }
        };
        // Counted down only after handler is assigned, so waiting callers see that value.
        handlerInitLatch.countDown();
        Looper.loop();
    }

    private void decode(MultiFormatReader reader, byte[] data, int width, int height) {
        if (data == null) {
            resultHandler.obtainMessage(DECODE_FAILED).sendToTarget();
            return;
        }
        // Pixel (x, y) of the Y plane goes to row x, column height-1-y of the turned frame, a
        // quarter turn clockwise. For a 4x3 frame, pixel (0,0) lands at index 2, the end of the
        // new first row of 3. Only width*height bytes are copied.
        if (cameraManager.isPortrait()) {
            // Turn the landscape sensor frame upright so a portrait scan square lines up.
            byte[] rotated = new byte[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    rotated[x * height + height - y - 1] = data[x + y * width];
                }
            }
            data = rotated;
            // Swapped because the turned frame is height pixels wide.
            int tmp = width;
            width = height;
            height = tmp;
        }
        Result rawResult = null;
        PlanarYUVLuminanceSource source = cameraManager.buildLuminanceSource(data, width, height);
        try {
            rawResult = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
        } catch (ReaderException re) {
            // Nothing found in this frame.
        } finally {
            // Runs whether or not a code was found, so the next frame starts without state left by
            // this one.
            reader.reset();
        }
        if (rawResult != null) {
            Message message = resultHandler.obtainMessage(DECODE_SUCCEEDED, rawResult);
            int[] pixels = source.renderThumbnail();
            int thumbWidth = source.getThumbnailWidth();
            int thumbHeight = source.getThumbnailHeight();
            Bitmap bitmap = Bitmap.createBitmap(pixels, 0, thumbWidth, thumbWidth, thumbHeight, Bitmap.Config.ARGB_8888);
            android.os.Bundle bundle = new android.os.Bundle();
            bundle.putParcelable(BARCODE_BITMAP, bitmap);
            // Ratio of thumbnail width to source width; for example, a 300-pixel thumbnail of a
            // 600-pixel-wide source gives 0.5.
            bundle.putFloat(BARCODE_SCALED_FACTOR, (float) thumbWidth / source.getWidth());
            message.setData(bundle);
            message.sendToTarget();
        } else {
            resultHandler.obtainMessage(DECODE_FAILED).sendToTarget();
        }
    }
}
