/*
 * Reports a share to the server as a POST of the content type, the content id and the current user
 * id, then parses the reply into a BankAddResponse. The call is asynchronous: requestNetComment
 * returns at once, and getDataFromNetComment runs only when the subscriber receives a response.
 */
package com.garteno.jxqz.utils;

import android.content.Context;

import com.garteno.jxqz.http.response.BankAddResponse;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import core.http.DataManager;
import core.http.retrofit.HttpSubscriber;

import java.util.HashMap;

public class ScoreShareUtil {
    private Context context;

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }


    public void requestNetComment(Context context, final String type, String content_id) {
//        先向后台写入
        HashMap<String, String> params = new HashMap<>();
        params.put("app", "Reward");
        params.put("class", "Share");
        params.put("sign", "123456");
        params.put("userid", User.getInstance().getUserid());
        params.put("type", type);
        params.put("content_id", content_id);
        DataManager.getDataManager()
                .loadPostJsonResponse("https://www.api-host.example/apiSafe2/", params)
                .safeSubscribe(new HttpSubscriber<String>() {
                    @Override
                    public void onNext(String response) {
                        getDataFromNetComment(response);
                    }
                });
    }

    /**
     * 得到后台返回的数据
     *
     * @param response 后台返回的数据 需要解析
     */
    private void getDataFromNetComment(String response) {
        // A null reply is skipped; otherwise the JSON is parsed and its status is compared with
        // "0".
        if (response != null) {
            BankAddResponse bankAddResponse = new BankAddResponse();
            bankAddResponse = new Gson().fromJson(response, new TypeToken<BankAddResponse>() {
            }.getType());
            if ("0".equals(bankAddResponse.getStatus())) {
            }

        }
    }
}
