/*
 * Acts as an entry of the chat screen's "more" popup. It closes the popup, then opens
 * FriendsInvitationActivity when a user id is present. When the id is null it shows a
 * login-required toast and opens LoginActivity instead.
 */
package com.garteno.jxqz.listener;

import android.content.Context;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.garteno.jxqz.activity.FriendsInvitationActivity;
import com.garteno.jxqz.activity.LoginActivity;
import com.garteno.jxqz.utils.ABAppUtil;
import com.garteno.jxqz.utils.User;

/**
 * 首页聊天界面好友邀请监听事件
 */
public class HomeChatFriendsPostListener implements View.OnClickListener {
    private android.content.Context context;
    private android.widget.PopupWindow popupWindow;

    public HomeChatFriendsPostListener(Context context, PopupWindow popupWindow) {
        this.context = context;
        this.popupWindow = popupWindow;
    }

    @Override
    public void onClick(View v) {
        // The popup is dismissed before the login check, so it closes on both branches.
        popupWindow.dismiss();
        // Login is judged only by a non-null user id; any non-null value goes on to the invitation
        // screen.
        if (User.getInstance().getUserid() != null) {
            ABAppUtil.moveTo(context, FriendsInvitationActivity.class);
        } else {
            Toast.makeText(context, "您尚未登录，请登录后再试", Toast.LENGTH_LONG).show();
            ABAppUtil.moveTo(context, LoginActivity.class);
        }
    }
}
