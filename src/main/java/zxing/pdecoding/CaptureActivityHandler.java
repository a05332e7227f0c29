/*
 * Handles messages on the thread that created it and drives its own decode thread. Each
 * DECODE_FAILED requests the next preview frame, so frames are decoded one at a time until one
 * succeeds. The state field decides whether focus requests and restarts go on. quitSynchronously
 * stops the preview and ends the decode thread.
 */
package zxing.pdecoding;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.garteno.jxqz.R;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;

import java.util.Vector;

import zxing.decoding.DecodeThread;

/**
 * Drives scanning for a DecodeHandlerInterface screen: starts the preview, feeds frames to the
 * decode thread until one decodes, keeps the camera focusing and hands the result over. A
 * R.id.restart_preview message starts looking again.
 */
public class CaptureActivityHandler extends Handler {

    /**
     * PREVIEW while frames are being decoded, SUCCESS after a result (a restart is allowed), DONE
     * after quitSynchronously.
     */
    private enum State {
        PREVIEW,
        SUCCESS,
        DONE
    }

    private final DecodeHandlerInterface screen;
    private final DecodeThread decodeThread;
    private State state;

    public CaptureActivityHandler(DecodeHandlerInterface screen, Vector<BarcodeFormat> decodeFormats,
                                  String characterSet) {
        this.screen = screen;
        decodeThread = new DecodeThread(CameraManager.get(), this, decodeFormats, characterSet);
        decodeThread.start();
        // Set to SUCCESS first so restartPreviewAndDecode passes its guard and begins the first
        // round.
        state = State.SUCCESS;
        CameraManager.get().startPreview();
        restartPreviewAndDecode();
    }

    @Override
    public void handleMessage(Message message) {
        if (message.what == R.id.restart_preview) {
            restartPreviewAndDecode();
            return;
        }
        switch (message.what) {
            case DecodeThread.AUTO_FOCUS:
                // Focus requests chain on only while in PREVIEW, so they stop once a code is found
                // or scanning quits.
                if (state == State.PREVIEW) {
                    CameraManager.get().requestAutoFocus(this, DecodeThread.AUTO_FOCUS);
                }
                break;
            case DecodeThread.DECODE_SUCCEEDED:
                state = State.SUCCESS;
                Bundle bundle = message.getData();
                Bitmap barcode = bundle == null ? null : (Bitmap) bundle.getParcelable(DecodeThread.BARCODE_BITMAP);
                screen.handleDecode((Result) message.obj, barcode);
                break;
            case DecodeThread.DECODE_FAILED:
                state = State.PREVIEW;
                CameraManager.get().requestPreviewFrame(decodeThread.getHandler(), DecodeThread.DECODE);
                break;
            default:
                break;
        }
    }

    /**
     * Stops decoding and the preview and waits for the decode thread to end.
     */
    public void quitSynchronously() {
        state = State.DONE;
        CameraManager.get().stopPreview();
        Message.obtain(decodeThread.getHandler(), DecodeThread.QUIT).sendToTarget();
        try {
            // Waits at most 500 ms for the thread to end.
            decodeThread.join(500L);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        // Drops results and requests already queued, so none of them reaches the screen after
        // quitting.
        removeMessages(DecodeThread.DECODE_SUCCEEDED);
        removeMessages(DecodeThread.DECODE_FAILED);
        removeMessages(DecodeThread.AUTO_FOCUS);
        removeMessages(R.id.restart_preview);
    }

    private void restartPreviewAndDecode() {
        // Runs only from SUCCESS: a restart during PREVIEW or after DONE does nothing, so a second
        // chain of frame requests is never started.
        if (state == State.SUCCESS) {
            state = State.PREVIEW;
            CameraManager.get().startPreview();
            CameraManager.get().requestPreviewFrame(decodeThread.getHandler(), DecodeThread.DECODE);
            CameraManager.get().requestAutoFocus(this, DecodeThread.AUTO_FOCUS);
            screen.drawViewfinder();
        }
    }
}
