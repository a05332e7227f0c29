/*
 * Reacts to the privacy checkbox being toggled. It shows a toast, saves the new state as "1"
 * (checked) or "0" (unchecked) under the key state1 in the private "privacy" preferences, and then
 * posts the same status with the current user's id to the server through requestNet.
 */
package com.garteno.jxqz.listener;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.CompoundButton;
import android.widget.Toast;

import com.garteno.jxqz.base.BaseActivity;
import com.garteno.jxqz.utils.User;

import core.http.DataManager;
import core.http.retrofit.HttpSubscriber;

import java.util.HashMap;
import java.util.Map;

/**
 *隐私保护
 */
public class SystemSettingPrivacySettingCheckboxListener implements
		CompoundButton.OnCheckedChangeListener {

	private BaseActivity activity;

	public SystemSettingPrivacySettingCheckboxListener(BaseActivity activity) {

		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

		if (isChecked) {
			Toast.makeText(activity, "允许", Toast.LENGTH_LONG).show();
			// The two branches differ only in the toast text and in the "1" or "0" value that is
			// stored and sent.
			SharedPreferences preferences = activity.getSharedPreferences("privacy", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor =preferences.edit();
			editor.putString("state1", "1");
			// commit() writes the preference synchronously, so the local state is saved before the
			// network request starts.
			editor.commit();
			requestNet("1");
		} else {
			Toast.makeText(activity, "禁止", Toast.LENGTH_LONG).show();
			SharedPreferences preferences = activity.getSharedPreferences("privacy", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor =preferences.edit();
			editor.putString("state1", "0");
			editor.commit();
			requestNet("0");
		}
	}

	/**
	 * The status value is the same "1" or "0" that onCheckedChanged stored. The user id is read
	 * from the User singleton each time this is called.
	 */
	public void requestNet(String status) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("app", "Cas");
		params.put("class", "IsAdd");
		params.put("sign", "123456");
		params.put("userid", User.getInstance().getUserid());
		params.put("status", status);

		// safeSubscribe passes each response string to onNext, which hands it to getDataFromNet.
		DataManager.getDataManager().loadPostJsonResponse("https://api.example/apiSafe2/", params)
				.safeSubscribe(new HttpSubscriber<String>() {
					@Override
					public void onNext(String json) {
						getDataFromNet(json);
					}
				});

	}

	private void getDataFromNet(String json) {
	}

}
