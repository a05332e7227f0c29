/*
 * Logs the intent action and the result of AliasUtils.isHome(context) on each broadcast. It
 * changes no state, and the first isHome call's result is not used.
 */
package com.garteno.jxqz.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.garteno.jxqz.utils.AliasUtils;
import com.vise.log.ViseLog;

public class KeyBroadcast extends BroadcastReceiver {
    private final String TAG = "JpushBroadcast";

    @Override
    public void onReceive(Context context, Intent intent) {
        AliasUtils.isHome(context);
        ViseLog.d("JpushBroadcast服务:" + intent.getAction());
        ViseLog.d("JpushBroadcast是否是桌面:" + AliasUtils.isHome(context));
    }



}
