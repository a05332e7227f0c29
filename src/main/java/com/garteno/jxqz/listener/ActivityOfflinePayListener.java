/*
 * Starts ModeOfPaymentActivity for a logged-in user, handing over the order number and price from
 * the activity details bean under type "active". Logged-out users see the same login-or-cancel
 * dialog as the apply button.
 */
package com.garteno.jxqz.listener;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.garteno.jxqz.activity.ActivityDetailsActivity;
import com.garteno.jxqz.activity.LoginActivity;
import com.garteno.jxqz.activity.ModeOfPaymentActivity;
import com.garteno.jxqz.dialog.NormalDialog;
import com.garteno.jxqz.http.bean.ActivityDetailsBean;
import com.garteno.jxqz.utils.ABAppUtil;
import com.garteno.jxqz.utils.User;

public class ActivityOfflinePayListener implements View.OnClickListener {
    private ActivityDetailsBean activityDetailsBean;
    private ActivityDetailsActivity activity;

    public ActivityOfflinePayListener(ActivityDetailsActivity activity, ActivityDetailsBean activityDetailsBean) {
        this.activity = activity;
        this.activityDetailsBean = activityDetailsBean;
    }

    @Override
    public void onClick(View v) {
        boolean islogin = User.isLogin();
        if (islogin) {
            Intent intent4 = new Intent(activity, ModeOfPaymentActivity.class);
            // Values go into one Bundle attached with putExtras, so the payment screen reads them
            // as string extras keyed type, orderNumber and realMoney.
            Bundle bundle = new Bundle();
            bundle.putString("type", "active");
            // Bean values are read at click time, not at construction, so later changes to the
            // same bean object are picked up.
            bundle.putString("orderNumber", activityDetailsBean.getOrder_number());
            bundle.putString("realMoney", activityDetailsBean.getPrice());
            intent4.putExtras(bundle);
            activity.startActivity(intent4);
        } else {
            // Declared final because the anonymous button listeners dismiss it.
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
}
