/*
 * Searches for users by a typed query and lists the matches. The search button reads the edit text
 * and sends it as "message" in a SearchUser request; afterTextChanged runs the same request.
 * getDataFromNet parses the response with Gson. Status "0" with data replaces the list adapter,
 * and status "0" without data shows a "not found" dialog and empties the list. The right header
 * text closes the screen, and onResume/onPause report the page to analytics.
 */
package com.garteno.jxqz.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.garteno.jxqz.R;
import com.garteno.jxqz.adapter.SeekFriendsActivityAdapter;
import com.garteno.jxqz.base.BaseActivity;
import com.garteno.jxqz.dialog.AutoDialog;
import com.garteno.jxqz.http.bean.SearchUserFriendBean;
import com.garteno.jxqz.http.response.SearchUserFriendResponse;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;

import core.http.retrofit.HttpSubscriber;

import java.util.HashMap;
import java.util.List;

public class SeekFriendsActivity extends BaseActivity implements TextWatcher{

	private EditText seekEditText;

	private Button seekButton;

	private TextView rightTitle;

	private ListView listView;
	private SeekFriendsActivityAdapter adapter;

	/**
	 * Results of the latest successful search; replaced on each one.
	 */
	private List<SearchUserFriendBean> searchUserFriendList;

	/**
	 * Last query text sent, from either the button or a text change.
	 */
	private String message;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_seek_friends);
		init();
		initListener();
	}

	@Override
	public void onResume() {
		super.onResume();
		// The page name here must match the onPageEnd call in onPause so the two pair up.
		MobclickAgent.onPageStart("搜索好友");
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("搜索好友");
		MobclickAgent.onPause(this);
	}
	
	private void init(){
		listView = (ListView) findViewById(R.id.activity_seek_friends_listView);
		rightTitle = (TextView) findViewById(R.id.head_with_right_text);
		seekEditText = (EditText) findViewById(R.id.activity_seek_friends_seek_editText);
		seekButton = (Button) findViewById(R.id.activity_seek_friends_seek_button);
	}
	
	private void initListener(){
		seekButton.setOnClickListener(clickListener);
		rightTitle.setOnClickListener(clickListener);
	}
	
	/**
	 * Shared by the search button and the right header text, told apart by view id.
	 */
	View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.activity_seek_friends_seek_button:
				message = seekEditText.getText().toString();
				requestNet(message);
				break;
			case R.id.head_with_right_text:
				finish();
				break;
			default:
				break;
			}
		}
	}; 

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Each change sends the whole current text as a new request.
		message = seekEditText.getText().toString();
		requestNet(message);
	}
	
	/**
	 * 发送请求
	 */
	private void requestNet(String messageText) {
		// Builds its own map per call rather than reusing a shared one.
		HashMap<String, String> map = new HashMap<>();
		map.put("class", "SearchUser");
		map.put("app", "Cas");
		map.put("sign","123456");
		map.put("message", messageText);

		// Only onNext is overridden, so a failed request is left to HttpSubscriber's own handling.
		mDataManager.loadPostJsonResponse("https://api.example/apiSafe2/", map).safeSubscribe(new HttpSubscriber<String>() {

			@Override
			public void onNext(String s) {
				getDataFromNet(s);
			}
		});
    }
	
	/**
	 * 从网络获取数据
	 */
	private void getDataFromNet(String s) {
		// A null body is treated as a timeout and only a toast is shown.
		if (s != null) {
			SearchUserFriendResponse response = new SearchUserFriendResponse();
			Gson gson = new Gson();
			response=gson.fromJson(s, new TypeToken<SearchUserFriendResponse>(){}.getType());
			// Any status other than "0" is ignored, and the current list stays on screen.
			if ("0".equals(response.getStatus())) {
				if (response.getData() == null || response.getData().equals("")) {
					// The dialog is told to handle dismissal with this activity, and the list is
					// emptied so no earlier results remain.
					AutoDialog dialog = new AutoDialog(this);
					dialog.setContent("没有搜索到该好友").setOnDismiss(true,this).show();
					listView.setAdapter(null);
					return;
				}
				searchUserFriendList = response.getData();
				// A new adapter is built for each result set instead of updating the old one.
				adapter = new SeekFriendsActivityAdapter(this, searchUserFriendList);
				listView.setAdapter(adapter);
				adapter.notifyDataSetChanged();
			}
		} else {
			Toast.makeText(this, "连接超时", Toast.LENGTH_LONG).show();
		}
    }
}
