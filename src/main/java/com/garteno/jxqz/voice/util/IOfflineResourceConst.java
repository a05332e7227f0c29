package com.garteno.jxqz.voice.util;

/**
 * Settings shared by the speech synthesis glue.
 */
public interface IOfflineResourceConst {

    /**
     * Synthesis mode used when nothing else is chosen: online synthesis only, no offline voice
     * files.
     */
    String DEFAULT_SDK_TTS_MODE = "online";
}
