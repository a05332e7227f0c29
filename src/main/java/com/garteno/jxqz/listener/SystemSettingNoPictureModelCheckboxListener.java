/*
 * Saves the no-picture switch. Each change shows a toast and passes the checked state to
 * ImageLoader.setIsShowPicture and SystemSettingsActivity.setMAP. It then writes "state2" as "1"
 * when checked or "0" when unchecked into the "NoPicture" preferences file.
 */
package com.garteno.jxqz.listener;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.CompoundButton;
import android.widget.Toast;

import com.garteno.jxqz.activity.SystemSettingsActivity;
import com.garteno.jxqz.base.BaseActivity;
import com.garteno.jxqz.utils.ImageLoader;

public class SystemSettingNoPictureModelCheckboxListener implements CompoundButton.OnCheckedChangeListener {

	private BaseActivity activity;

	public SystemSettingNoPictureModelCheckboxListener(BaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
		if (b) {
			Toast.makeText(activity, "开启无图模式", Toast.LENGTH_LONG).show();
			// The same value b goes to both static setters and to the stored flag, so all three
			// stay in step after each change.
			ImageLoader.setIsShowPicture(true);
			SystemSettingsActivity.setMAP(true);
			SharedPreferences.Editor editor = activity.getSharedPreferences("NoPicture", Context.MODE_PRIVATE).edit();
			editor.putString("state2", "1");
			editor.commit();
		} else {
			Toast.makeText(activity, "关闭无图模式", Toast.LENGTH_LONG).show();
			ImageLoader.setIsShowPicture(false);
			SystemSettingsActivity.setMAP(false);
			SharedPreferences.Editor editor = activity.getSharedPreferences("NoPicture", Context.MODE_PRIVATE).edit();
			editor.putString("state2", "0");
			// commit() writes synchronously, so the flag is on disk before this method returns.
			editor.commit();
		}
	}
}
