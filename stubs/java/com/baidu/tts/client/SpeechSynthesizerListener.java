// Stand-in for the Baidu TTS SDK's com.baidu.tts.client.SpeechSynthesizerListener. The synthesis
// stand-in never produces speech, so the only event is the error.
package com.baidu.tts.client;

public interface SpeechSynthesizerListener {

    void onError(String utteranceId, SpeechError error);
}
