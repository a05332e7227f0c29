/*
 * Opens the comment-posting screen from InformationActivity when the user is logged in. Otherwise
 * it asks whether to log in with a yes/no dialog; yes moves to the login screen, and either choice
 * closes the dialog. The login check runs on each click, so the same listener works both before
 * and after logging in.
 */
package com.garteno.jxqz.listener;

import android.content.Intent;
import android.view.View;

import com.garteno.jxqz.activity.FriendsCommentActivity;
import com.garteno.jxqz.activity.InformationActivity;
import com.garteno.jxqz.activity.LoginActivity;
import com.garteno.jxqz.dialog.NormalDialog;
import com.garteno.jxqz.utils.ABAppUtil;
import com.garteno.jxqz.utils.User;

/**
 * 发表评论界面
 */
public class GoFriendsCommentListener implements View.OnClickListener {
    private InformationActivity activity;

    public GoFriendsCommentListener(InformationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        //跳转到评论界面
        if (User.isLogin()) {
            Intent intent = new Intent(activity, FriendsCommentActivity.class);
            activity.startActivity(intent);
        } else {
            // The dialog is built from the clicked view's context, while navigation uses the
            // stored activity.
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
