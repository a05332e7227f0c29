/*
 * Synthesizer whose setup, speaking and release all run on one dedicated background thread. Calls
 * from other threads are queued on that thread's handler and run in the order they were posted.
 * Because setup is posted first, it runs before any text. Calls already on the worker thread run
 * directly.
 */
package com.garteno.jxqz.voice.control;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

/**
 * MySyntherizer whose setup and speaking run on its own background thread, so callers on the
 * main thread never wait for the engine.
 */
public class NonBlockSyntherizer extends MySyntherizer {

    private final Handler workHandler;

    public NonBlockSyntherizer(Context context, InitConfig config, Handler mainHandler) {
        super(context, config, mainHandler);
        HandlerThread thread = new HandlerThread("NonBlockSyntherizer");
        thread.start();
        workHandler = new Handler(thread.getLooper());
        // Setup is the first message on the new looper, so any speak posted after construction
        // finds the synthesizer ready.
        workHandler.post(new Runnable() {
            @Override
            public void run() {
                init();
            }
        });
    }

    @Override
    public int speak(final String text) {
        // On the worker thread itself, the call runs inline and returns the engine's real code.
        if (Looper.myLooper() == workHandler.getLooper()) {
            return super.speak(text);
        }
        workHandler.post(new Runnable() {
            @Override
            public void run() {
                NonBlockSyntherizer.super.speak(text);
            }
        });
        // Posted calls return 0 at once; a failure code is only logged by the parent speak when it
        // runs later.
        return 0;
    }

    @Override
    public void release() {
        if (Looper.myLooper() == workHandler.getLooper()) {
            super.release();
            return;
        }
        // Release is queued behind earlier speak calls, so those run before the engine is freed.
        workHandler.post(new Runnable() {
            @Override
            public void run() {
                NonBlockSyntherizer.super.release();
            }
        });
    }
}
