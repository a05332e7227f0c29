/*
 * Pay-now button for a phone data top-up. For a logged-in user, a click creates an order on the
 * server, and a successful reply opens the payment screen with the new order number. A logged-out
 * user instead sees a yes/no dialog, where yes goes to the login screen. requestNetImmediateBuy
 * posts the order parameters through DataManager, and the reply reaches getDataFromNetBuy
 * asynchronously through the subscriber's onNext.
 */
package com.garteno.jxqz.listener;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.garteno.jxqz.activity.FlowActivity;
import com.garteno.jxqz.activity.LoginActivity;
import com.garteno.jxqz.activity.NewZaiXianModeOfPaymentActivity;
import com.garteno.jxqz.dialog.NormalDialog;
import com.garteno.jxqz.http.response.NewSetOrderResponse;
import com.garteno.jxqz.utils.ABAppUtil;
import com.garteno.jxqz.utils.User;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import core.http.DataManager;
import core.http.retrofit.HttpSubscriber;

import java.util.HashMap;

/**
 * 流量充值，立即支付按钮
 */
public class FlowPayListener implements View.OnClickListener {
    private FlowActivity activity;
    private String content_id;
    private String bn;
    private String phone;
    private String price;
    private String price_market;
    private String pay;
    private String et_bean;
    private int et_bean_int;
    private ImageView iv_flow_pay;

    public FlowPayListener(FlowActivity activity, String content_id, String bn, String phone, String price, String price_market, String pay, String et_bean, int et_bean_int, ImageView iv_flow_pay) {
        this.activity = activity;
        this.content_id = content_id;
        this.bn = bn;
        this.phone = phone;
        this.price = price;
        this.price_market = price_market;
        this.iv_flow_pay = iv_flow_pay;
        this.pay = pay;
        this.et_bean_int = et_bean_int;
        this.et_bean = et_bean;
    }

    @Override
    public void onClick(View v) {
        // Login is checked on every click, so a user who logs in after seeing the dialog can tap
        // again to place the order.
        if (User.isLogin()) {
            requestNetImmediateBuy(content_id, pay, et_bean);
        } else {
            final NormalDialog normalDialog = new NormalDialog(v.getContext());
            // Both buttons dismiss the dialog. Only yes also navigates, and neither button places
            // the order.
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

    private void requestNetImmediateBuy(String content_id, String pay, String et_bean) {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("app", "MobilePayment");
        hashMap.put("class", "CreateOrder");
        hashMap.put("sign", "123456");
        hashMap.put("userid", User.getInstance().getUserid()); //用户ID
        hashMap.put("content_id", content_id);
        // bean_count is the int field et_bean_int turned into text, so 30 becomes "30". toPhone is
        // the number captured at construction.
        hashMap.put("bean_count", et_bean_int + "");
        hashMap.put("fee_type", "4");
        hashMap.put("toPhone", phone);
        // Only onNext is overridden, so the order is handled once its reply string arrives.
        DataManager.getDataManager().loadPostJsonResponse("https://www.mall.example/apiSafe2/", hashMap).safeSubscribe(new HttpSubscriber<String>() {
            @Override
            public void onNext(String json) {
                getDataFromNetBuy(json);
            }
        });
    }

    private void getDataFromNetBuy(final String json) {
        // A null reply string means no order was created, and it is reported as a timeout.
        if (json != null) {
            //在这里解析数据
            Gson gson = new Gson();
            NewSetOrderResponse newSetOrderResponse = gson.fromJson(json, new TypeToken<NewSetOrderResponse>() {
            }.getType());
            String status = newSetOrderResponse.getStatus();
            if ("0".equals(status)) {//成功拿到数据
                // With status "0", the payment screen opens only when data is present. A success
                // reply without data shows nothing.
                if (newSetOrderResponse.getData() != null) {
                    Intent intent = new Intent(activity, NewZaiXianModeOfPaymentActivity.class);
                    Bundle bundle = new Bundle();
                    // The order number travels to the payment activity in the intent extras under
                    // the key orderNumber.
                    bundle.putString("orderNumber", newSetOrderResponse.getData().getOrder_number());
                    intent.putExtras(bundle);
                    activity.startActivity(intent);
                }
            } else {
                // Any status other than "0" shows the server's msg text.
                Toast.makeText(activity, newSetOrderResponse.getMsg(), Toast.LENGTH_LONG).show();
            }
        } else {
            Toast.makeText(activity, "连接超时,生成订单失败", Toast.LENGTH_LONG).show();
        }
    }
}
