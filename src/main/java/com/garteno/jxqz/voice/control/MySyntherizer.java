package com.garteno.jxqz.voice.control;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.baidu.tts.client.SpeechSynthesizer;

import java.util.Map;

/**
 * Wraps the Baidu SpeechSynthesizer: sets it up from an InitConfig (listener and parameters),
 * speaks text and releases it. After release the next speak sets it up again, so "release, then
 * speak" cuts off the current text and starts the new one.
 */
public class MySyntherizer {

    private static final String TAG = "MySyntherizer";

    protected final Context context;
    protected final InitConfig config;
    protected final Handler mainHandler;
    private SpeechSynthesizer speechSynthesizer;

    protected MySyntherizer(Context context, InitConfig config, Handler mainHandler) {
        this.context = context;
        this.config = config;
        this.mainHandler = mainHandler;
    }

    /**
     * Sets the synthesizer up; true when ready.
     */
    protected synchronized boolean init() {
        if (speechSynthesizer != null) {
            return true;
        }
        SpeechSynthesizer synthesizer = SpeechSynthesizer.getInstance();
        synthesizer.setSpeechSynthesizerListener(config.getListener());
        for (Map.Entry<String, String> entry : config.getParams().entrySet()) {
            synthesizer.setParam(entry.getKey(), entry.getValue());
        }
        speechSynthesizer = synthesizer;
        return true;
    }

    /**
     * Speaks the text; the result code of the synthesizer, 0 when accepted.
     */
    public int speak(String text) {
        if (!init()) {
            return -1;
        }
        int result = speechSynthesizer.speak(text);
        if (result != 0) {
            Log.w(TAG, "speak failed: " + result);
        }
        return result;
    }

    /**
     * Stops speaking and frees the synthesizer.
     */
    public synchronized void release() {
        if (speechSynthesizer != null) {
            speechSynthesizer.stop();
            speechSynthesizer.release();
            speechSynthesizer = null;
        }
    }
}
