/*
 * Opens the screen listing other ways to add friends, started from the owning activity with no
 * extras passed along.
 */
package com.garteno.jxqz.listener;

import android.content.Intent;
import android.view.View;

import com.garteno.jxqz.activity.MoreTypeAddFriendsActivity;
import com.garteno.jxqz.activity.MyFriendsApplyAddActivity;

public class MyFriendsApplyAddFriendsListener implements View.OnClickListener {

    private MyFriendsApplyAddActivity activity;

    public MyFriendsApplyAddFriendsListener(MyFriendsApplyAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, MoreTypeAddFriendsActivity.class);
        activity.startActivity(intent);
    }

}
