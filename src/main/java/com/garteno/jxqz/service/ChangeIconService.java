/*
 * Waits until the app is no longer among the recent tasks, then applies the icon choice saved in
 * preferences. Message 1 polls isBackgroundRunning: first after three seconds, then every 300 ms
 * while the app is still found. Message 2 reads the "icon" preference and asks ABAppUtil to enable
 * component 0 to 4. It then runs onDestroy, which clears any queued messages.
 */
package com.garteno.jxqz.service;

import android.app.ActivityManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import com.garteno.jxqz.utils.ABAppUtil;
import com.garteno.jxqz.utils.SharePreferenceUtil;

import java.util.List;

public class ChangeIconService extends Service {
    /**
     * One handler drives both the polling and the icon switch; onDestroy uses it to drop pending
     * messages.
     */
    private MyHandler myHandler;
    private ActivityManager activityManager;

    @Override
    public void onCreate() {
        super.onCreate();
        myHandler = new MyHandler();
        // The first check waits three seconds after the service is created.
        myHandler.sendEmptyMessageDelayed(1,3000);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        // Removing every callback and message stops the polling loop, whether onDestroy comes from
        // the system or from the handler itself.
        myHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1){
                if (!isBackgroundRunning()){
                    // Sent without delay, so the switch runs on the next pass of the looper after
                    // the app is found not running.
                    myHandler.sendEmptyMessage(2);
                }else {
                    myHandler.sendEmptyMessageDelayed(1,300);
                }
            }else if (msg.what == 2){
                String icon = (String) SharePreferenceUtil.get("icon", "");
                // The default is "", which matches no case. For "", or any value other than "0" to
                // "4", no component is enabled, but cleanup still runs.
                if (icon !=null){

                    switch (icon) {
                        case "0":
                            ABAppUtil.enableComponent(0);
                            break;
                        case "1":
                            ABAppUtil.enableComponent(1);
                            break;
                        case "2":
                            ABAppUtil.enableComponent(2);
                            break;
                        case "3":
                            ABAppUtil.enableComponent(3);
                            break;
                        case "4":
                            ABAppUtil.enableComponent(4);
                            break;
                    }
                    // This is a plain method call. It clears the handler's queue so no further
                    // polls fire, but it does not stop the service.
                    onDestroy();
                }
            }
        }
    }
    /**
     * The app counts as running if any of the ten most recent tasks has a base activity whose
     * package starts with com.garteno.jxqz. A null manager counts as not running, which goes
     * straight to the icon switch.
     */
    private boolean isBackgroundRunning () {
        String processName = "com.garteno.jxqz";
        activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        if (activityManager == null)
            return false;

        List<ActivityManager.RunningTaskInfo> runningTaskInfos = activityManager.getRunningTasks(10);
        for (ActivityManager.RunningTaskInfo appProcess : runningTaskInfos) {
            if (appProcess.baseActivity.getPackageName().startsWith(processName)) {
                return true;
            }
        }
        return false;
    }


}
