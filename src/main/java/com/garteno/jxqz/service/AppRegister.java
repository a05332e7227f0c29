/*
 * On every broadcast it receives, creates a WeChat API object and registers this app's id with
 * WeChat, so later WeChat SDK calls can run.
 */
package com.garteno.jxqz.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class AppRegister extends BroadcastReceiver
{
    @Override
    public void onReceive(Context context, Intent intent) {
        // No id is passed at creation; the id is supplied in the registerApp call below.
        final IWXAPI msgApi = WXAPIFactory.createWXAPI(context, null);

        // 将该app注册到微信
        msgApi.registerApp("YOUR_WECHAT_APP_ID");
    }
}
