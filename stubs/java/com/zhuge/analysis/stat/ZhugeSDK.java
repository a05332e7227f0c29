// Stand-in for the Zhuge analytics SDK's com.zhuge.analysis.stat.ZhugeSDK (not served by any
// Maven repository). Tracking is a no-op: nothing is recorded or sent.
package com.zhuge.analysis.stat;

import android.content.Context;

import org.json.JSONObject;

public class ZhugeSDK {

    public enum PushChannel {
        JPUSH
    }

    private static final ZhugeSDK INSTANCE = new ZhugeSDK();

    private ZhugeSDK() {
    }

    public static ZhugeSDK getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
    }

    public void setUploadURL(String url, String backupUrl) {
    }

    public void openExceptionTrack() {
    }

    public void setThirdPartyPushUserId(PushChannel channel, String userId) {
    }

    public void track(Context context, String eventName) {
    }

    public void track(Context context, String eventName, JSONObject properties) {
    }

    public void startTrack(String eventName) {
    }

    public void endTrack(String eventName, JSONObject properties) {
    }

    public void flush(Context context) {
    }
}
