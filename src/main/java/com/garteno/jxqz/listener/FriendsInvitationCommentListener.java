/*
 * Click listener that keeps the Context passed to its constructor. Its onClick performs no action
 * when the view is tapped.
 */
package com.garteno.jxqz.listener;

import android.content.Context;
import android.view.View;

/**
 * 动态评论界面
 */
public class FriendsInvitationCommentListener implements View.OnClickListener {
    private Context context;

    public FriendsInvitationCommentListener(Context context) {
        this.context = context;
    }

    @Override
    public void onClick(View v) {

    }
}
