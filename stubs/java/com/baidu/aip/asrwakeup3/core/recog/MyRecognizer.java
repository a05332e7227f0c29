// Stand-in for the Baidu speech demo module's com.baidu.aip.asrwakeup3.core.recog.MyRecognizer
// (a wrapper of the Baidu ASR SDK, which is not available). It holds the event listener; stopping,
// cancelling and releasing report that the recognizer has exited.
package com.baidu.aip.asrwakeup3.core.recog;

import android.content.Context;

import com.baidu.aip.asrwakeup3.core.recog.listener.IRecogListener;

public class MyRecognizer {

    /** Error code reported when recognition is asked for: the recognition SDK is not present. */
    public static final int ERROR_NOT_AVAILABLE = -1;

    private IRecogListener listener;
    private boolean released;

    public MyRecognizer(Context context, IRecogListener listener) {
        this.listener = listener;
    }

    public void setEventListener(IRecogListener listener) {
        this.listener = listener;
    }

    public IRecogListener getEventListener() {
        return listener;
    }

    public void stop() {
        exit();
    }

    public void cancel() {
        exit();
    }

    public void release() {
        if (!released) {
            exit();
            released = true;
            listener = null;
        }
    }

    private void exit() {
        if (!released && listener != null) {
            listener.onAsrExit();
        }
    }
}
