/*
 * Reports synthesis errors. Each error is logged, and when a handler was given, the same text is
 * sent to it as a MainHandlerConstant.PRINT message with the text as obj.
 */
package com.garteno.jxqz.voice.listener;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.baidu.tts.client.SpeechError;
import com.baidu.tts.client.SpeechSynthesizerListener;
import com.garteno.jxqz.voice.MainHandlerConstant;

/**
 * Passes synthesizer events on to the UI handler (when there is one) as PRINT messages, and
 * logs them.
 */
public class UiMessageListener implements SpeechSynthesizerListener {

    private static final String TAG = "UiMessageListener";

    private final Handler mainHandler;

    public UiMessageListener(Handler mainHandler) {
        this.mainHandler = mainHandler;
    }

    @Override
    public void onError(String utteranceId, SpeechError error) {
        String text = "合成出错 " + utteranceId + "：" + error;
        Log.w(TAG, text);
        if (mainHandler != null) {
            // Message.obtain with the handler sets it as the target, so sendMessage delivers the
            // message back to that same handler.
            Message msg = Message.obtain(mainHandler, MainHandlerConstant.PRINT, text);
            mainHandler.sendMessage(msg);
        }
    }
}
