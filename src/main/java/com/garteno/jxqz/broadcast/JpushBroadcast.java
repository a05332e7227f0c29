/*
 * Logs the extras of each received intent and offers a helper that posts a user-info request. The
 * request carries the stored push id and the current user's id. requestNet sends the form through
 * DataManager, and each onNext string goes to getDataFromNet. That method either replaces the
 * global User or shows the server message as a toast.
 */
package com.garteno.jxqz.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.garteno.jxqz.base.JxqzApplication;
import com.garteno.jxqz.http.response.InformationResponse;
import com.garteno.jxqz.utils.Config;
import com.garteno.jxqz.utils.User;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import core.http.DataManager;
import core.http.retrofit.HttpSubscriber;

import java.util.HashMap;

public class JpushBroadcast extends BroadcastReceiver {

    private final String TAG = "JpushBroadcast";

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d(TAG, intent.getExtras().toString());
    }

    /**
     * Reads Config.JPUSH_ID and User.getInstance() at call time, so both must be set before
     * calling.
     */
    public void requestNet(final String flag) {
        HashMap<String, String> h = new HashMap<String, String>();
        h.put("class", "GetUserinfo31");
        h.put("app", "Cas");
        h.put("sign", "123456");
        h.put("pushid", Config.JPUSH_ID);
        h.put("pushdtype", "1");
        h.put("userid", User.getInstance().getUserid());

        DataManager.getDataManager()
                .loadPostJsonResponse(
                        "https://www.shop-service.example/apiSafe2/", h)
                .safeSubscribe(
                        new HttpSubscriber<String>() {
                            @Override
                            public void onNext(String s) {
                                getDataFromNet(s);
                            }
                        });
    }

    private void getDataFromNet(String s) {
        // A null reply is shown as a connection-timeout toast, and nothing is parsed.
        if (s == null) {
            Toast.makeText(JxqzApplication.getInstance(), "连接超时", Toast.LENGTH_LONG).show();
            return;
        }
        InformationResponse ir = new Gson().fromJson(s, new TypeToken<InformationResponse>() {
        }.getType());
        // Status "0" is success, and the parsed data becomes the global user. Any other status
        // shows the server's msg in a long toast.
        if ("0".equals(ir.getStatus())) {
            User.setUser(ir.getData());
        } else {
            Toast.makeText(JxqzApplication.getInstance(), ir.getMsg(), Toast.LENGTH_LONG).show();
        }
    }


}
