/*
 * Claims a coupon for the logged-in user. A click posts the coupon id to the server. On success it
 * shows a confirmation, lowers the displayed remaining count and stores an activity result that
 * carries the new count. A click while logged out shows a yes/no dialog, where yes goes to the
 * login screen. requestNet sends the form through DataManager, and the reply reaches
 * getDataFromNet asynchronously through onNext.
 */
package com.garteno.jxqz.listener;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.garteno.jxqz.activity.GetVoucherActivity;
import com.garteno.jxqz.activity.LoginActivity;
import com.garteno.jxqz.dialog.AutoDialog;
import com.garteno.jxqz.dialog.NormalDialog;
import com.garteno.jxqz.http.response.GetVoucherResponse;
import com.garteno.jxqz.utils.ABAppUtil;
import com.garteno.jxqz.utils.User;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import core.http.DataManager;
import core.http.retrofit.HttpSubscriber;

import java.util.HashMap;

/**
 * 领取优惠卷的按钮监听
 */
public class GetVoucherListener implements View.OnClickListener {

    private GetVoucherActivity activity;
    private String coupon_id;
    /**
     * count holds the remaining-coupon number as text. It must parse as a decimal integer, because
     * success handling passes it to Integer.valueOf.
     */
    private String count;
    private TextView number;

    public GetVoucherListener(GetVoucherActivity activity, String couponID, TextView number, String count) {
        this.activity = activity;
        this.coupon_id = couponID;
        this.count = count;
        this.number = number;
    }

    @Override
    public void onClick(final View v) {
        if (User.isLogin()) {
            // The user id is read from the User singleton at click time instead of being stored in
            // the listener.
            requestNet(User.getInstance().getUserid(), coupon_id);
        } else {
            final NormalDialog normalDialog = new NormalDialog(v.getContext());
            normalDialog.setContent("是否登录？").addButton("是", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ABAppUtil.moveTo(activity, LoginActivity.class);
                    normalDialog.dismiss();
                }
            }).addButton("否", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    normalDialog.dismiss();
                }
            }).show();
        }
    }

    public void requestNet(String userid, String couponId) {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("app", "Bts");
        hashMap.put("class", "CouponGet");
        hashMap.put("sign", "123456");
        hashMap.put("userid", userid);
        hashMap.put("coupon_id", couponId);
        DataManager.getDataManager().loadPostJsonResponse("https://www.mall.example/apiSafe2/", hashMap).safeSubscribe(new HttpSubscriber<String>() {
            @Override
            public void onNext(String json) {
                getDataFromNet(json);
            }
        });
    }

    private void getDataFromNet(final String json) {
        // A null reply string is shown to the user as a timeout.
        if (json != null) {
            //在这里解析数据
            Gson gson = new Gson();
            GetVoucherResponse getVoucherResponse = gson.fromJson(json, new TypeToken<GetVoucherResponse>() {
            }.getType());
            String status = getVoucherResponse.getStatus();
            if ("0".equals(status)) {//成功拿到数据
                AutoDialog autoDialog = new AutoDialog(activity);
                autoDialog.setContent("领取成功").setOnDismiss(true, activity).show();
                // The new count is computed from the value given at construction: count "10"
                // displays 9 remaining, and the same 9 goes into the result intent.
                number.setText(String.format("剩余%d张", Integer.valueOf(count) - 1));
                Intent data = new Intent();
                data.putExtra("result", "couponse");
                data.putExtra("count", (Integer.valueOf(count) - 1)+"");
                // The result is only recorded here. The caller receives result couponse and the
                // new count when this activity finishes.
                activity.setResult(Activity.RESULT_OK, data);

            } else {
                // Any status other than "0" shows the server's msg text.
                Toast.makeText(activity, getVoucherResponse.getMsg(), Toast.LENGTH_LONG).show();
            }
        } else {
            Toast.makeText(activity, "连接超时", Toast.LENGTH_LONG).show();
        }
    }
}
