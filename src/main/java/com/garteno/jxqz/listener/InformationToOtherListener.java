/*
 * Click listener holding an activity and a user id; a click compares the logged-in user's id with
 * the stored id using equals.
 */
package com.garteno.jxqz.listener;

import android.view.View;

import com.garteno.jxqz.base.BaseActivity;
import com.garteno.jxqz.utils.User;

public class InformationToOtherListener implements View.OnClickListener {
    private String userId;
    private BaseActivity activity;

    public InformationToOtherListener(BaseActivity activity, String userid) {
        userId = userid;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        User.getInstance().getUserid().equals(userId);
    }
}
