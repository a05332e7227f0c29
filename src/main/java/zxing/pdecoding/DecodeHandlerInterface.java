/*
 * Declares what a host supplies to barcode decoding: its Handler and ViewfinderView, plus
 * callbacks for a decoded Result with its Bitmap, viewfinder redraws, product lookup and returning
 * a result Intent.
 */
package zxing.pdecoding;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;

import com.google.zxing.Result;

public interface DecodeHandlerInterface {
    public Handler getHandler();

    public ViewfinderView getViewfinderView();

    public void handleDecode(Result rawResult, Bitmap barcode);

    public void drawViewfinder();

    void launchProductQuary(String url);

    /**
     * resultCode and intent are passed as given; RESULT_STATE_OK below is zero.
     */
    void resturnScanResult(int resultCode, Intent intent);

    public final static int RESULT_STATE_OK = 0;
}
