// Stand-in for the Baidu speech demo module's com.baidu.aip.asrwakeup3.core.mini.AutoCheck, which
// checks the ASR set-up. The Baidu ASR SDK is not in this build, so the check always reports that
// recognition is not available: message 100 with this object goes to the handler.
package com.baidu.aip.asrwakeup3.core.mini;

import android.content.Context;
import android.os.Handler;

import java.util.Map;

public class AutoCheck {

    private final Handler handler;
    private String errorMessage = "";

    public AutoCheck(Context context, Handler handler, boolean enableOffline) {
        this.handler = handler;
    }

    public void checkAsr(Map<String, Object> params) {
        synchronized (this) {
            errorMessage = "【错误】语音识别不可用：本版本未包含百度语音识别SDK";
        }
        if (handler != null) {
            handler.obtainMessage(100, this).sendToTarget();
        }
    }

    public synchronized String obtainErrorMessage() {
        return errorMessage;
    }
}
