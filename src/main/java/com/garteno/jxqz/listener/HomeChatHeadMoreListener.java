/*
 * Builds and shows the chat screen's "more" popup next to the tapped view, then wires its four
 * entries to listeners. Those listeners open PostActivity, MyInvitationActivity,
 * FriendsInvitationActivity and ReplyMessageActivity. Each click inflates a fresh layout and
 * creates a new PopupWindow. That same window is handed to all four entry listeners, so whichever
 * entry is tapped can dismiss it before navigating.
 */
package com.garteno.jxqz.listener;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.garteno.jxqz.R;
import com.garteno.jxqz.utils.ScreenUtil;

/**
 * 首页聊天界面头部的"更多"点击事件
 */
public class HomeChatHeadMoreListener implements View.OnClickListener {
    private Context context;

    public HomeChatHeadMoreListener(Context context) {
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        //加载弹出窗口布局
        View contentView2 = LayoutInflater.from(context).inflate(R.layout.fragment_home_chat_popup_window, null);
        //声明一个弹出窗口
        PopupWindow popupWindow = new PopupWindow(contentView2,ScreenUtil.getScreenWidth(context) / 3, ScreenUtil.getScreenHeight(context) / 4);
        //设置背景
        popupWindow.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.home_chat_popup_window_background));
        //点击窗口外部时使其消失
        popupWindow.setOutsideTouchable(true);
        // Making the popup focusable lets it take input focus, so the back key closes it, as does
        // a touch outside.
        popupWindow.setFocusable(true);
        //获取控件坐标
        int[] location = new int[2];
        //一个控件调用该方法，就可以得到controller在屏幕上的坐标了，location[0]是x，location[1]是y
        v.getLocationOnScreen(location);
        //设置弹出框显示的位置
        popupWindow.showAtLocation(v,Gravity.NO_GRAVITY,location[0] - 130,location[1] + 75);

        //控件初始化
        TextView want_post = (TextView) contentView2.findViewById(R.id.fragment_home_chat_popup_window_want_post_textView);
        // These lookups run on the popup's own inflated view, because the entries are not part of
        // the activity layout.
        TextView my_post = (TextView) contentView2.findViewById(R.id.fragment_home_chat_popup_window_my_post_textView);
        TextView friends_post = (TextView) contentView2.findViewById(R.id.fragment_home_chat_popup_window_friends_post_textView);
        TextView receive_post = (TextView) contentView2.findViewById(R.id.fragment_home_chat_popup_window_receive_post_textView);

        //控件监听事件
        want_post.setOnClickListener(new HomeChatMoreWantPostListener(context,popupWindow));
        // The four listeners share this popup instance, and each one dismisses it before deciding
        // whether the user is logged in.
        my_post.setOnClickListener(new HomeChatMyPostListener(context,popupWindow));
        friends_post.setOnClickListener(new HomeChatFriendsPostListener(context,popupWindow));
        receive_post.setOnClickListener(new HomeChatReceivePostListener(context,popupWindow));
    }

}
