/*
 * Opens WebViewActivity with a content_id of "5" and a title extra; the instruction and about-us
 * listeners follow the same pattern with other ids.
 */
package com.garteno.jxqz.listener;

import android.content.Intent;
import android.view.View;

import com.garteno.jxqz.activity.WebViewActivity;
import com.garteno.jxqz.base.BaseActivity;

public class SystemSettingCommonProblemListener implements View.OnClickListener {

	private BaseActivity activity;

	public SystemSettingCommonProblemListener(BaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		Intent intent = new Intent(activity, WebViewActivity.class);
		intent.putExtra("content_id", "5");
		intent.putExtra("title", "常见问题");
		activity.startActivity(intent);
	}
}
