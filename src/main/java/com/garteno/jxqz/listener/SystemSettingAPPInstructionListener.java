/*
 * Opens WebViewActivity with a content_id of "6" and a title extra; the about-us and
 * common-problem listeners follow the same pattern with other ids.
 */
package com.garteno.jxqz.listener;

import android.content.Intent;
import android.view.View;

import com.garteno.jxqz.activity.WebViewActivity;
import com.garteno.jxqz.base.BaseActivity;

public class SystemSettingAPPInstructionListener implements View.OnClickListener {

	private BaseActivity activity;

	public SystemSettingAPPInstructionListener(BaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		Intent intent = new Intent(activity, WebViewActivity.class);
		intent.putExtra("content_id", "6");
		intent.putExtra("title", "使用说明");
		activity.startActivity(intent);
	}
}
