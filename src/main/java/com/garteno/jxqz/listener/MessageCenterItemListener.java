/*
 * Handles a tap on a message row. With no row swiped open, it marks the message read and opens the
 * detail page; otherwise the tap only closes the open swipe views. A tap meant to dismiss a swiped
 * row therefore never opens a message.
 */
package com.garteno.jxqz.listener;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.garteno.jxqz.activity.MessageCenterActivity;
import com.garteno.jxqz.activity.MessageFromWebActivity;
import com.garteno.jxqz.data.MessageCenterData;
import com.garteno.jxqz.view.SwipeView;

import java.util.ArrayList;

/**
 * 作用  : 消息列表的点击事件
 */
public class MessageCenterItemListener implements View.OnClickListener {

    //用来装所有没有关闭的侧滑视图
    private ArrayList<SwipeView> unClosedSwipeViews;
    //未读标记
    private ImageView judgmentRead;
    //消息数据
    private MessageCenterData data;
    //消息Activity
    private MessageCenterActivity messageCenterActivity;
    //系统详情的标识
    public final int SYSTEM_DETAIL = 1;
    /**
     * Extra key under which SYSTEM_DETAIL is passed to the detail page.
     */
    public final String FROM="from";

    public MessageCenterItemListener(ArrayList<SwipeView> unClosedSwipeViews, ImageView judgmentRead, MessageCenterData data, MessageCenterActivity messageCenterActivity) {
        this.unClosedSwipeViews = unClosedSwipeViews;
        this.judgmentRead = judgmentRead;
        this.data = data;
        this.messageCenterActivity = messageCenterActivity;
    }

    @Override
    public void onClick(View v) {
        if(unClosedSwipeViews.size()==0){//没有侧滑的条目时

            // An unread message is marked read first; read or not, the detail page opens.
            if (!data.isRead()){
                //此条目从未读状态变为已读状态
                data.setIsRead(true);
                // INVISIBLE hides the unread mark but keeps its space, so the row layout does not
                // shift.
                judgmentRead.setVisibility(View.INVISIBLE);
            }
            Intent intent=new Intent(messageCenterActivity,MessageFromWebActivity.class);
            intent.putExtra(FROM,SYSTEM_DETAIL);
            messageCenterActivity.startActivity(intent);

        }else {//有一个或多个条目侧滑时
            // On this path the tapped message stays unread and no page opens.
            for (SwipeView swipeView : unClosedSwipeViews) {
                swipeView.close();
            }
        }
    }
}
