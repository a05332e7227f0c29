package com.garteno.jxqz.listener;

import android.content.Intent;
import android.view.View;

import com.garteno.jxqz.activity.WebViewActivity;
import com.garteno.jxqz.base.BaseActivity;

/**
 * Opens the "联系我们" page. content_id "11" selects this page's content; it must stay distinct
 * from the other settings and agreement pages (5, 6, 7, 8, 9, 10).
 */
public class SystemSettingContactUsListener implements View.OnClickListener {

    private final BaseActivity activity;

    public SystemSettingContactUsListener(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(activity, WebViewActivity.class);
        intent.putExtra("content_id", "11");
        intent.putExtra("title", "联系我们");
        activity.startActivity(intent);
    }
}
