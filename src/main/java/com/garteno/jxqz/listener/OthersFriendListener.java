/*
 * Posts the AddFrend2 request with the other user's id when a button is tapped, then reloads that
 * user's profile. onClick closes the confirming dialog, if one was given, and calls requestNet;
 * getDataFromNet reads the reply. On status "0" it shows a message chosen by the withMe value and
 * calls requestInfo on the activity.
 */
package com.garteno.jxqz.listener;

import android.view.View;
import android.widget.Toast;

import com.garteno.jxqz.R;
import com.garteno.jxqz.activity.OthersActivity;
import com.garteno.jxqz.dialog.AutoDialog;
import com.garteno.jxqz.dialog.NormalDialog;
import com.garteno.jxqz.http.response.NoResultResponse;
import com.garteno.jxqz.utils.User;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import core.http.DataManager;
import core.http.retrofit.HttpSubscriber;

import java.util.HashMap;

public class OthersFriendListener implements View.OnClickListener{


    private OthersActivity activity ;
    private NormalDialog dialog ;
    private String otherid ;
    private String withMe ;

    public OthersFriendListener(NormalDialog dialog, OthersActivity activity, String otherid, String withMe){
        this.dialog = dialog ;
        this.activity = activity ;
        this.otherid = otherid ;
        // withMe is read from the activity when the listener is built, so later changes on the
        // activity do not reach this listener.
        this.withMe = activity.getWithMe();
    }

    @Override
    public void onClick(View v) {
        // The dialog is closed before the request starts, so it is gone whether or not the request
        // succeeds.
        if (dialog != null) {
            dialog.dismiss();
        }
        requestNet();
    }

    /***
     * 请求网络
     */
    private void requestNet() {
        HashMap<String,String> query = new HashMap<String, String>();
        query.put("class", "AddFrend2");
        query.put("app", "Cas");
        query.put("sign", "123456");
        query.put("userid", User.getInstance().getUserid());
        query.put("frendid", otherid);
        DataManager.getDataManager().loadPostJsonResponse("https://api.app.example/apiSafe2/", query)
                .safeSubscribe(new HttpSubscriber<String>() {
                    @Override
                    public void onNext(String json) {
                        getDataFromNet(json);
                    }
                });
    }

    /**
     * 处理网络
     *
     * @param json json
     */
    private void getDataFromNet(String json){
        // A null body is treated as a timeout and shows a connection-timeout toast.
        if (json == null) {
            Toast.makeText(activity, "连接超时", Toast.LENGTH_LONG).show();
        } else {
            NoResultResponse response = new Gson().fromJson(json, new TypeToken<NoResultResponse>() {}.getType());
            if("0".equals(response.getStatus())){
                // withMe "1" shows the remove-friend success string, while "0" and any other value
                // show a "sent" message; every success branch reloads the profile with requestInfo
                // so the relation shown is updated.
                if (withMe.equals("1")) {
                    new AutoDialog(activity).setContent(activity.getString(R.string.remove_friend_successful)).show();
                    activity.requestInfo(otherid);
                } else if (withMe.equals("0")) {

                    new AutoDialog(activity).setContent("发送成功").show();
                    activity.requestInfo(otherid);
                } else {
                    new AutoDialog(activity).setContent("发送成功").show();
                    activity.requestInfo(otherid);
                }
            }else {
                // A status other than "0" shows the server's msg and skips the reload.
                Toast.makeText(activity, response.getMsg(), Toast.LENGTH_LONG).show();
            }
        }
    }
}
