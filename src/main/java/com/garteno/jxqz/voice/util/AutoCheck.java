/*
 * Checks the synthesis setup on a fresh thread each time. The checks cover the three credentials,
 * the listener, the mode and parameters, the INTERNET permission and the active network. Each
 * finding goes into either errors or infos. When the check ends, message what 100 carrying this
 * object is sent to the handler, and obtainDebugMessage formats the lists. One shared instance
 * exists per process, and each check replaces the previous findings.
 */
package com.garteno.jxqz.voice.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.garteno.jxqz.voice.control.InitConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Checks a synthesis setup on a background thread (credentials filled in, mode, parameters,
 * INTERNET permission, network) and then sends what == 100 with itself as obj to the given
 * handler; obtainDebugMessage gives the findings as text.
 */
public class AutoCheck {

    /**
     * One shared instance; the context from the first getInstance call is the one kept.
     */
    private static AutoCheck instance;

    private final Context context;
    private final List<String> errors = new ArrayList<>();
    private final List<String> infos = new ArrayList<>();

    private AutoCheck(Context context) {
        // The application context is kept so the shared instance does not hold an Activity.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized AutoCheck getInstance(Context context) {
        if (instance == null) {
            instance = new AutoCheck(context);
        }
        return instance;
    }

    public void check(final InitConfig config, final Handler handler) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The same lock as obtainDebugMessage, so a reader never sees the lists half
                // rebuilt.
                synchronized (AutoCheck.this) {
                    errors.clear();
                    infos.clear();
                    checkConfig(config);
                    checkEnvironment();
                }
                if (handler != null) {
                    // Sent after the lock is released, so the handler can call obtainDebugMessage
                    // at once. Without a handler, results can only be read by calling
                    // obtainDebugMessage.
                    Message msg = handler.obtainMessage(100, AutoCheck.this);
                    handler.sendMessage(msg);
                }
            }
        }, "AutoCheck").start();
    }

    private void checkConfig(InitConfig config) {
        checkValue("appId", config.getAppId());
        checkValue("appKey", config.getAppKey());
        checkValue("secretKey", config.getSecretKey());
        infos.add("ttsMode=" + config.getTtsMode());
        if (config.getListener() == null) {
            errors.add("listener 为空");
        }
        // Every parameter is listed as key=value information; the parameters are not validated.
        for (Map.Entry<String, String> entry : config.getParams().entrySet()) {
            infos.add(entry.getKey() + "=" + entry.getValue());
        }
    }

    private void checkValue(String name, String value) {
        // Empty or null gives an error; a value starting with YOUR_ gives an error that shows the
        // value; any other value is only reported as set, without showing it.
        if (TextUtils.isEmpty(value)) {
            errors.add(name + " 未设置");
        } else if (value.startsWith("YOUR_")) {
            errors.add(name + " 仍是占位值：" + value);
        } else {
            infos.add(name + " 已设置");
        }
    }

    private void checkEnvironment() {
        if (context.checkCallingOrSelfPermission(android.Manifest.permission.INTERNET)
                != PackageManager.PERMISSION_GRANTED) {
            errors.add("缺少 INTERNET 权限");
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing connectivity service counts the same as having no network.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            errors.add("当前没有网络连接，在线合成不可用");
        } else {
            infos.add("网络已连接");
        }
    }

    /**
     * The findings of the last check, errors first.
     */
    public synchronized String obtainDebugMessage() {
        StringBuilder builder = new StringBuilder();
        // Before any check both lists are empty, so the result is just the pass line. Example: one
        // missing appKey gives the problem header, one error line, then each info line indented.
        if (errors.isEmpty()) {
            builder.append("检测通过\n");
        } else {
            builder.append("发现问题：\n");
            for (String error : errors) {
                builder.append("  [错误] ").append(error).append('\n');
            }
        }
        for (String info : infos) {
            builder.append("  ").append(info).append('\n');
        }
        return builder.toString();
    }
}
