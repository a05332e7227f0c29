/*
 * Logs the user out after a confirmation dialog. Its OK handler sends a logout request for the
 * current user id. It then clears local state: the stored phone entry, the UserInfo preferences
 * and the User singleton. Next it moves to LoginActivity, finishes the current activity and posts
 * an RxBus event tagged for MainActivity. The network reply only matters when it is null, which
 * shows a timeout toast; a status of "0" or any other status leads to no action.
 */
package com.garteno.jxqz.listener;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.Toast;

import com.garteno.jxqz.activity.LoginActivity;
import com.garteno.jxqz.base.BaseActivity;
import com.garteno.jxqz.base.JxqzApplication;
import com.garteno.jxqz.data.RxBusBean;
import com.garteno.jxqz.dialog.NormalDialog;
import com.garteno.jxqz.http.response.AddOrDelectResponse;
import com.garteno.jxqz.utils.ABAppUtil;
import com.garteno.jxqz.utils.LogUtil;
import com.garteno.jxqz.utils.SharePreferenceUtil;
import com.garteno.jxqz.utils.User;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import core.http.DataManager;
import core.http.RxBus;
import core.http.retrofit.HttpSubscriber;

import java.lang.reflect.Type;
import java.util.HashMap;

public class SystemSettingLogOffListener implements View.OnClickListener {

	private BaseActivity activity;
	/**
	 * Assigned only inside the OK handler.
	 */
	private SharedPreferences sharedPreferences;

	public SystemSettingLogOffListener(BaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {

		final NormalDialog normalDialog = new NormalDialog(activity);
		normalDialog.setContent("确认注销登录吗？");
		normalDialog.addOk(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The user id is read before User.clear() below. The request is asynchronous, so
				// the local clearing that follows does not wait for its reply.
				requestNet(User.getInstance().getUserid());
				SharePreferenceUtil.remove(JxqzApplication.getInstance(), "phone");
				sharedPreferences = activity.getSharedPreferences("UserInfo", Context.MODE_PRIVATE);
				sharedPreferences.edit().clear().apply();
				User.clear();
				// LoginActivity is started from this activity before finish() closes it.
				ABAppUtil.moveTo(activity, LoginActivity.class);
				activity.finish();
				RxBus.getDefault().send(new RxBusBean("MainActivity", "Start"));
				// Logs the User instance as it stands after clear().
				LogUtil.d(User.getInstance().toString());
				normalDialog.dismiss();
			}
		});
		normalDialog.addCancel();
		normalDialog.show();

	}

	/**
	 * Public, but within this class it is called only from the dialog's OK handler.
	 */
	public void requestNet(String userid) {

		HashMap<String, String> map = new HashMap<String, String>();
		map.put("app", "Cas");
		map.put("class", "Out");
		map.put("sign", "123456");
		map.put("userid", userid);
		DataManager.getDataManager().loadPostJsonResponse("https://api.shop.example/apiSafe2/", map)
				.safeSubscribe(new HttpSubscriber<String>() {
					@Override
					public void onNext(String data) {
						getDataFromNet(data);
					}
				});
	}

	private void getDataFromNet(String newsString) {
		if (newsString != null) {
			Gson gson = new Gson();
			Type type = new TypeToken<AddOrDelectResponse>() {
			}.getType();
			AddOrDelectResponse addOrDelectResponse = gson.fromJson(newsString, type);
			if ("0".equals(addOrDelectResponse.getStatus())) {// 成功
			} else {// 数据出错
			}
		} else {
			Toast.makeText(activity, "连接超时", Toast.LENGTH_LONG).show();
		}
	}
}
