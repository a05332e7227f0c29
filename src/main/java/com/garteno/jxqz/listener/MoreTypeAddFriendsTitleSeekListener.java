/*
 * Opens the friend search on click by handing the stored activity and SeekFriendsActivity to
 * ABAppUtil.moveTo; the activity given at construction is the context for every click.
 */
package com.garteno.jxqz.listener;

import android.app.Activity;
import android.view.View;

import com.garteno.jxqz.activity.SeekFriendsActivity;
import com.garteno.jxqz.utils.ABAppUtil;

/**
 * "搜索" entry of the add-friends page: opens the friend search.
 */
public class MoreTypeAddFriendsTitleSeekListener implements View.OnClickListener {

    private final Activity activity;

    public MoreTypeAddFriendsTitleSeekListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ABAppUtil.moveTo(activity, SeekFriendsActivity.class);
    }
}
