/*
 * Opens the screen for writing a new community post when the add button is tapped. The intent is
 * built from the clicked view's context but started through the held activity.
 */
package com.garteno.jxqz.listener;

import android.content.Intent;
import android.view.View;

import com.garteno.jxqz.activity.AddCommunityActivity;
import com.garteno.jxqz.base.BaseActivity;

public class MyCommunityAddImageViewListener implements View.OnClickListener {

    private BaseActivity baseActivity;

    public MyCommunityAddImageViewListener(BaseActivity baseActivity) {
        this.baseActivity = baseActivity;
    }

    @Override
    public void onClick(View v) {
        // 发表说说
        Intent intent = new Intent(v.getContext(), AddCommunityActivity.class);
        baseActivity.startActivity(intent);
    }
}
