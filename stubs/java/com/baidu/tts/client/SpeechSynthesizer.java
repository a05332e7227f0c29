// Stand-in for the Baidu TTS SDK's com.baidu.tts.client.SpeechSynthesizer (the SDK, its native
// engine and its account are not available). Parameters are kept; every speak request is answered
// with a "not available" error to the listener, on the main thread, and returns ERROR_NOT_AVAILABLE.
package com.baidu.tts.client;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

public class SpeechSynthesizer {

    public static final String PARAM_SPEAKER = "speaker";
    public static final String PARAM_VOLUME = "volume";
    public static final String PARAM_SPEED = "speed";
    public static final String PARAM_PITCH = "pitch";

    public static final int ERROR_NOT_AVAILABLE = -1;

    private static SpeechSynthesizer instance;

    private final Map<String, String> params = new HashMap<>();
    private SpeechSynthesizerListener listener;
    private int utterance;

    private SpeechSynthesizer() {
    }

    public static synchronized SpeechSynthesizer getInstance() {
        if (instance == null) {
            instance = new SpeechSynthesizer();
        }
        return instance;
    }

    public void setSpeechSynthesizerListener(SpeechSynthesizerListener listener) {
        this.listener = listener;
    }

    public int setParam(String key, String value) {
        params.put(key, value);
        return 0;
    }

    public int speak(String text) {
        final String utteranceId = String.valueOf(utterance++);
        final SpeechSynthesizerListener current = listener;
        if (current != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    current.onError(utteranceId, new SpeechError(ERROR_NOT_AVAILABLE, "语音合成不可用"));
                }
            });
        }
        return ERROR_NOT_AVAILABLE;
    }

    public int stop() {
        return 0;
    }

    public int release() {
        listener = null;
        return 0;
    }
}
