/*
 * On its first start command, schedules a single check one second later and stops itself. The
 * check reads the top activity of the most recent task. If that activity's short class name does
 * not start with ".activity.", it shows a long toast warning that the login screen has been
 * covered.
 */
package com.garteno.jxqz.service;

import android.app.ActivityManager;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.widget.Toast;

import java.util.List;

public class AppStatusService extends Service {

    /**
     * The flag makes only the first start command schedule a check; later commands just return
     * START_STICKY.
     */
    boolean isStart = false;

    Handler handler = new Handler();


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);

        if (!isStart) {
            isStart = true;

            handler.postDelayed(overlayChecker, 1000);
            // Stopping right away does not cancel the check, because the Runnable is already
            // queued on the handler's looper.
            stopSelf();
            return START_STICKY;
        }

        return START_STICKY;
    }

    Runnable overlayChecker = new Runnable() {
        @Override
        public void run() {

            ActivityManager manager = ((ActivityManager) getSystemService(ACTIVITY_SERVICE));
            List<ActivityManager.RunningTaskInfo> tasks = manager.getRunningTasks(1);

            ActivityManager.RunningTaskInfo runningTaskInfo = tasks.get(0);
            ComponentName componentName = runningTaskInfo.topActivity;

            // getShortClassName drops the package prefix only for activities inside the
            // component's own package. Another app's activity, or one outside ".activity.", fails
            // the prefix test and triggers the toast.
            String packageName = componentName.getShortClassName();
            if (!packageName.startsWith(".activity.")) {
                Toast.makeText(getApplicationContext(), "您的登录界面被覆盖，请确认登录环境是否安全", Toast.LENGTH_LONG).show();
            }
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }



}
