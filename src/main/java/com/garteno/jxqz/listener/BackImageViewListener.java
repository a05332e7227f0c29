/*
 * Closes the held activity by calling finish on each click, which returns the user to the screen
 * below it on the activity stack.
 */
package com.garteno.jxqz.listener;

import android.view.View;

import com.garteno.jxqz.base.BaseActivity;

/**
 * 点击回退的监听器
 *
 *
 */
public class BackImageViewListener implements View.OnClickListener {
	private BaseActivity baseActivity;
	public BackImageViewListener(BaseActivity baseActivity) {
		this.baseActivity = baseActivity;
	}
	@Override
	public void onClick(View v) {
		baseActivity.finish();
	}
}
