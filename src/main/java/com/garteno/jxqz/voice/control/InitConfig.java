package com.garteno.jxqz.voice.control;

import com.baidu.tts.client.SpeechSynthesizerListener;

import java.util.HashMap;
import java.util.Map;

/**
 * Everything the synthesizer is set up with: the Baidu app id, key and secret, an optional
 * serial number, the synthesis mode, the synthesis parameters and the event listener.
 */
public class InitConfig {

    private final String appId;
    private final String appKey;
    private final String secretKey;
    private final String sn;
    private final String ttsMode;
    private final Map<String, String> params;
    private final SpeechSynthesizerListener listener;

    public InitConfig(String appId, String appKey, String secretKey, String sn, String ttsMode,
                      Map<String, String> params, SpeechSynthesizerListener listener) {
        this.appId = appId;
        this.appKey = appKey;
        this.secretKey = secretKey;
        this.sn = sn;
        this.ttsMode = ttsMode;
        this.params = params == null ? new HashMap<String, String>() : params;
        this.listener = listener;
    }

    public String getAppId() {
        return appId;
    }

    public String getAppKey() {
        return appKey;
    }

    public String getSecretKey() {
        return secretKey;
    }

    public String getSn() {
        return sn;
    }

    public String getTtsMode() {
        return ttsMode;
    }

    public Map<String, String> getParams() {
        return params;
    }

    public SpeechSynthesizerListener getListener() {
        return listener;
    }
}
