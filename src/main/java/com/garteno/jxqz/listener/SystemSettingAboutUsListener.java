/*
 * Opens WebViewActivity with a content_id of "7" and a title extra; the instruction and
 * common-problem listeners follow the same pattern with other ids.
 */
package com.garteno.jxqz.listener;

import android.content.Intent;
import android.view.View;

import com.garteno.jxqz.activity.WebViewActivity;
import com.garteno.jxqz.base.BaseActivity;

public class SystemSettingAboutUsListener implements View.OnClickListener {

	private BaseActivity activity;

	public SystemSettingAboutUsListener(BaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		Intent intent = new Intent(activity, WebViewActivity.class);
		intent.putExtra("content_id", "7");
		intent.putExtra("title", "关于我们");
		activity.startActivity(intent);
	}
}
