package com.garteno.jxqz.listener;

import android.app.Activity;
import android.view.View;

import com.garteno.jxqz.activity.LookAroundActivity;
import com.garteno.jxqz.utils.ABAppUtil;

/**
 * "附近的人" entry of the add-friends page: opens the list of nearby people.
 */
public class MoreTypeAddFriendsNearbyPersonListener implements View.OnClickListener {

    private final Activity activity;

    public MoreTypeAddFriendsNearbyPersonListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ABAppUtil.moveTo(activity, LookAroundActivity.class);
    }
}
