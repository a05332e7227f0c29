/*
 * Handles the apply button on an activity details screen. A logged-in user whose state label still
 * shows the apply string resource is sent to EnrollActivity with the content id and price. A
 * logged-out user instead gets a two-button dialog whose first button opens LoginActivity.
 */
package com.garteno.jxqz.listener;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.garteno.jxqz.R;
import com.garteno.jxqz.activity.ActivityDetailsActivity;
import com.garteno.jxqz.activity.EnrollActivity;
import com.garteno.jxqz.activity.LoginActivity;
import com.garteno.jxqz.dialog.NormalDialog;
import com.garteno.jxqz.utils.ABAppUtil;
import com.garteno.jxqz.utils.User;

public class ActivityApplyListener implements View.OnClickListener {
    private String content_id;
    private String price;
    private ActivityDetailsActivity activity;
    private TextView activityState;

    public ActivityApplyListener(ActivityDetailsActivity activity, String content_id, String price,
                                 TextView activityState) {
        this.activity = activity;
        this.content_id = content_id;
        this.price = price;
        this.activityState = activityState;
    }

    @Override
    public void onClick(View v) {
        boolean islogin = User.isLogin();
        if (islogin) {
            // The label is compared with the string resource, so any other label text makes the
            // click do nothing for a logged-in user.
            if (activityState.getText().equals(activity.getResources().getString(R.string.action_apply))) {
                Intent intent = new Intent();
                intent.setClass(activity, EnrollActivity.class);
                intent.putExtra("content_id", content_id);
                // Price travels as the caller's string, unchanged, next to content_id.
                intent.putExtra("price", price);
                activity.startActivity(intent);
            }

        } else {
            // Declared final so the anonymous button callbacks can dismiss it; the first button
            // opens login before dismissing, the second only dismisses.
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
