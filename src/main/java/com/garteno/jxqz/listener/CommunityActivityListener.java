/*
 * Opens CommunityActionActivity and passes the id given to the constructor as the "store_id"
 * extra. The id is fixed when the listener is built, so every tap sends the same value.
 */
package com.garteno.jxqz.listener;

import android.content.Intent;
import android.view.View;

import com.garteno.jxqz.activity.CommunityActionActivity;
import com.garteno.jxqz.base.BaseActivity;

/**
 * 类描述：社区活动按钮监听
 */
public class CommunityActivityListener implements View.OnClickListener {
    private BaseActivity baseActivity;
    private String id;

    public CommunityActivityListener(BaseActivity context, String id) {
        this.baseActivity = context;
        this.id = id;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(baseActivity, CommunityActionActivity.class);
        intent.putExtra("store_id", id);
        baseActivity.startActivity(intent);
    }
}
