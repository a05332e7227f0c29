/*
 * Runs when the user confirms deleting an address. It closes the dialog and posts a Delete request
 * for the consignee id held in AddressEditActivity's static addressBean. On status "0" it shows a
 * success dialog set up with setOnDismiss(true, activity); any other status toasts the server
 * message.
 */
package com.garteno.jxqz.listener;

import android.view.View;
import android.widget.Toast;

import com.garteno.jxqz.R;
import com.garteno.jxqz.activity.AddressEditActivity;
import com.garteno.jxqz.dialog.AutoDialog;
import com.garteno.jxqz.dialog.NormalDialog;
import com.garteno.jxqz.http.response.NoResultResponse;
import com.garteno.jxqz.utils.User;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import core.http.DataManager;
import core.http.retrofit.HttpSubscriber;

import java.util.HashMap;

public class AddressDeleteListener implements View.OnClickListener {
    private AddressEditActivity activity;
    private NormalDialog dialog;

    public AddressDeleteListener(AddressEditActivity activity, NormalDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }


    @Override
    public void onClick(View v) {
        // The dialog is dismissed before the request, so it closes whatever the reply turns out to
        // be.
        dialog.dismiss();
        HashMap<String, String> map = new HashMap<>();
        map.put("class", "Delete");
        map.put("app", "Consignee");
        map.put("sign", "123456");
        map.put("userid", User.getInstance().getUserid());
        // The static addressBean must be non-null when this click happens.
        map.put("consignee_id", AddressEditActivity.addressBean.getConsignee_id());
        DataManager dataManager = DataManager.getDataManager();
        dataManager.loadPostJsonResponse("https://api.shop.example/apiSafe2/", map).safeSubscribe(new HttpSubscriber<String>() {
            @Override
            public void onNext(String s) {
                getDataFromNet(s);
            }
        });
    }

    private void getDataFromNet(String s) {
        // A null reply is treated as a timeout, and nothing is parsed.
        if (s == null) {
            Toast.makeText(activity, "连接超时", Toast.LENGTH_LONG).show();
            return;
        }
        NoResultResponse parser = new Gson().fromJson(s, new TypeToken<NoResultResponse>() {
        }.getType());
        if ("0".equals(parser.getStatus())) {
            new AutoDialog(activity).setContent(activity.getString(R.string.delete_successful)).setOnDismiss(true, activity).show();
        } else {
            Toast.makeText(activity, parser.getMsg(), Toast.LENGTH_LONG).show();
        }
    }
}
