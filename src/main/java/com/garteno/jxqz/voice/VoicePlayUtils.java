/*
 * Wraps a Baidu TTS speech synthesizer for the app's barrier-free mode. init builds an InitConfig
 * from fixed keys and voice parameters and creates a NonBlockSyntherizer, which both speak methods
 * then use. The synthesizer is only created when JxqzApplication.IS_BARRIER_FREE is set, and
 * otherwise stays null.
 */
package com.garteno.jxqz.voice;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.TextView;

import com.baidu.tts.client.SpeechSynthesizer;
import com.baidu.tts.client.SpeechSynthesizerListener;
import com.garteno.jxqz.base.JxqzApplication;
import com.garteno.jxqz.voice.control.InitConfig;
import com.garteno.jxqz.voice.control.MySyntherizer;
import com.garteno.jxqz.voice.control.NonBlockSyntherizer;
import com.garteno.jxqz.voice.listener.UiMessageListener;
import com.garteno.jxqz.voice.util.AutoCheck;
import com.garteno.jxqz.voice.util.IOfflineResourceConst;
import com.vise.log.ViseLog;

import java.util.HashMap;
import java.util.Map;

public class VoicePlayUtils {
    private static MySyntherizer synthesizer;
    protected static Handler mainHandler;
   private  boolean hasInit;
    public static void init() {
        if(JxqzApplication.IS_BARRIER_FREE) {
            SpeechSynthesizerListener listener = new UiMessageListener(mainHandler);
            InitConfig config = buildInitConfig(listener);
            synthesizer = new NonBlockSyntherizer(JxqzApplication.getInstance(), config, mainHandler);
        }
    }

    public static void speak(String words) {
        // Null or empty text is ignored, and any other string goes straight to the synthesizer.
        if (!TextUtils.isEmpty(words)) {
            synthesizer.speak(words);
        }


    }
    /**
     * Returns a new map on each call, holding speaker, volume, speed and pitch as strings, which
     * buildInitConfig passes into the InitConfig.
     */
    protected static Map<String, String> getParams() {
        Map<String, String> params = new HashMap<String, String>();
        // 设置在线发声音人
        params.put(SpeechSynthesizer.PARAM_SPEAKER, "0");

        // 设置合成的音量
        params.put(SpeechSynthesizer.PARAM_VOLUME, "15");
        //设置合成的语速
        params.put(SpeechSynthesizer.PARAM_SPEED, "5");
        //设置合成的语调
        params.put(SpeechSynthesizer.PARAM_PITCH, "5");
        return params;
    }
    protected static InitConfig buildInitConfig(SpeechSynthesizerListener listener) {
        //AppID、apiKey、secretKey
            String appId  = "YOUR_APP_ID";
            String apiKey="YOUR_API_KEY";
            String secretKey="YOUR_SECRET_KEY";
            Map<String, String> params = getParams();
            InitConfig initConfig = new InitConfig(appId, apiKey, secretKey, null, IOfflineResourceConst.DEFAULT_SDK_TTS_MODE, params, listener);


            // AutoCheck runs against the config and reports back through this Handler. Only
            // messages whose what equals 100 are handled: obj is cast to AutoCheck, and with its
            // lock held its debug message is fetched and the message is logged.
            AutoCheck.getInstance(JxqzApplication.getInstance()).check(initConfig, new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    if (msg.what == 100) {
                        AutoCheck autoCheck = (AutoCheck) msg.obj;
                        synchronized (autoCheck) {
                            autoCheck.obtainDebugMessage();

                            ViseLog.d(msg);
                        }
                    }
                }
            });


        return initConfig;
    }

    public void speak(TextView content){
        // Needs a non-null TextView; release is called on the synthesizer before its text is
        // spoken.
        if(content!=null&&content.getText() !=null &&content.getText().toString()!=null){
                synthesizer.release();
            synthesizer.speak(content.getText().toString());
        }

    }



}
