/*
 * Acts as an entry of the chat "more" popup. It closes the popup and opens MyInvitationActivity
 * when the user id is set. With a null id it shows a login-required toast and opens LoginActivity
 * instead.
 */
package com.garteno.jxqz.listener;

import android.content.Context;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.garteno.jxqz.activity.LoginActivity;
import com.garteno.jxqz.activity.MyInvitationActivity;
import com.garteno.jxqz.utils.ABAppUtil;
import com.garteno.jxqz.utils.User;

/**
 * 首页聊天界面我的帖子监听事件
 */
public class HomeChatMyPostListener implements View.OnClickListener {
    private android.content.Context context;
    private android.widget.PopupWindow popupWindow;

    public HomeChatMyPostListener(Context context, PopupWindow popupWindow) {
        this.context = context;
        this.popupWindow = popupWindow;
    }

    @Override
    public void onClick(View v) {
        // Dismissing comes before the login check, so the popup closes whether the user goes on to
        // their posts or to log in.
        popupWindow.dismiss();
        // Only a null user id counts as logged out; any other value leads to MyInvitationActivity.
        if (User.getInstance().getUserid() != null) {
            ABAppUtil.moveTo(context, MyInvitationActivity.class);
        } else {
            Toast.makeText(context, "您尚未登录，请登录后再试", Toast.LENGTH_LONG).show();
            ABAppUtil.moveTo(context, LoginActivity.class);
        }
    }
}
