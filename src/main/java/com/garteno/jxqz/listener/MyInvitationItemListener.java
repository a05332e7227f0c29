/*
 * Handles taps on a post row. If any swipe row is listed as open, the tap only closes every open
 * row. Otherwise it opens the post detail screen with the post's content_id under "invitationId".
 */
package com.garteno.jxqz.listener;

import android.content.Context;
import android.view.View;

import com.garteno.jxqz.activity.InvitationDetailActivity;
import com.garteno.jxqz.http.bean.MyInvitationInformationBean;
import com.garteno.jxqz.utils.ABAppUtil;
import com.garteno.jxqz.view.SwipeView;

import java.util.ArrayList;

/**
 * 说明：我的帖子条目点击事件
 */

public class MyInvitationItemListener implements View.OnClickListener {

    private ArrayList<SwipeView> unClosedSwipeViews;
    private Context context;
    private MyInvitationInformationBean bean;

    public MyInvitationItemListener(ArrayList<SwipeView> unClosedSwipeViews, Context context, MyInvitationInformationBean bean) {
        this.unClosedSwipeViews = unClosedSwipeViews;
        this.context = context;
        this.bean = bean;
    }

    @Override
    public void onClick(View v) {
        // An empty open-row list is the only case that navigates, so a tap while a delete button
        // is revealed dismisses it instead.
        if (unClosedSwipeViews.size() == 0) {
            ABAppUtil.moveTo(context, InvitationDetailActivity.class, "invitationId", bean.getContent_id());
        } else {
            for (SwipeView swipeView : unClosedSwipeViews) {
                swipeView.close();
            }
        }
    }

}
