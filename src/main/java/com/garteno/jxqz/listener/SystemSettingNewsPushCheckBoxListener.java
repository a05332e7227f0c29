/*
 * Saves the push-notification switch: each change shows a toast and writes "state" as "1" when
 * checked or "0" when unchecked into the "push" preferences file.
 */
package com.garteno.jxqz.listener;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.CompoundButton;
import android.widget.Toast;

import com.garteno.jxqz.base.BaseActivity;

public class SystemSettingNewsPushCheckBoxListener implements CompoundButton.OnCheckedChangeListener {

	private BaseActivity activity;

	public SystemSettingNewsPushCheckBoxListener(BaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
		if (b) {
			Toast.makeText(activity, "允许", Toast.LENGTH_LONG).show();
			SharedPreferences.Editor editor = activity.getSharedPreferences("push", Context.MODE_PRIVATE).edit();
			editor.putString("state", "1");
			// commit() writes to disk synchronously on the calling thread, unlike apply().
			editor.commit();
		} else {
			Toast.makeText(activity, "禁止", Toast.LENGTH_LONG).show();
			SharedPreferences.Editor editor = activity.getSharedPreferences("push", Context.MODE_PRIVATE).edit();
			editor.putString("state", "0");
			editor.commit();
		}
	}
}
