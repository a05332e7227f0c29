/*
 * Sends some of the user's beans to a friend, starting from the balance passed in the "bean" extra
 * and shown on screen. The friend comes back from MyFriendsApplyAddActivity through
 * onActivityResult, which fills to_id and the name label. Pressing send checks the friend, then
 * the amount, then asks for confirmation, and only then calls requestNet. requestNet posts a
 * GiveBean request and closes the screen when the reply's status is "0". The text watcher only
 * warns about amounts above the balance.
 */
package com.garteno.jxqz.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.garteno.jxqz.R;
import com.garteno.jxqz.base.BaseActivity;
import com.garteno.jxqz.utils.User;
import com.umeng.analytics.MobclickAgent;

import core.http.DataManager;
import core.http.retrofit.HttpSubscriber;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;

//赠送晋享豆
public class SendBeanActivity extends BaseActivity implements
		View.OnClickListener {
	
	/**
	 * Row that opens the same friend picker as iv_send_people, with request code 1.
	 */
	private RelativeLayout linearLayout;
	/**
	 * Stays empty until a friend is picked, and the send button refuses to go on while it is
	 * empty.
	 */
	private String to_id = "";
	private TextView tv_send_name;
	private ImageView iv_send_people;
	private EditText et_print_jinXiangDou;
	private TextView tv_bean_can_use;
	private Button bt_send;
	/**
	 * Balance as a string, parsed with Integer.parseInt both when sending and in textWatcher.
	 */
	private String bean = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_send_bean);
		setTitle("晋享豆赠送");
		try {
			Intent intent = getIntent();
			// getStringExtra returns null when the extra is absent, so bean can end up null here
			// and not "".
			bean = intent.getStringExtra("bean");
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		initView();
		setData();
	}
	@Override
	public void onResume() {
		super.onResume();
		// Starts page tracking, which is paired with the onPageEnd call in onPause.
		MobclickAgent.onPageStart("赠送晋享豆"); // 统计页面
		MobclickAgent.onResume(this); // 友盟
	}
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("赠送晋享豆");
		MobclickAgent.onPause(this);
	}
	
	/**
	 * view 层 初始化
	 * 
	 */
	private void initView() {
		
		tv_send_name = (TextView) findViewById(R.id.tv_send_name);
		iv_send_people = (ImageView) findViewById(R.id.iv_send_people);
		iv_send_people.setOnClickListener(this);
		et_print_jinXiangDou = (EditText) findViewById(R.id.et_print_jinXiangDou);

		et_print_jinXiangDou.addTextChangedListener(textWatcher);


		tv_bean_can_use = (TextView) findViewById(R.id.tv_bean_can_use);
				
		// 选择好友
		linearLayout = (RelativeLayout) findViewById(R.id.ll_send);
		linearLayout.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				Intent i = new Intent(SendBeanActivity.this,
						MyFriendsApplyAddActivity.class);
				i.putExtra("tag", "bean");
				// Request code 1 is not checked on return: onActivityResult takes any data it
				// receives.
				startActivityForResult(i, 1);
			}
		});

		// 赠送按钮
		bt_send = (Button) findViewById(R.id.bt_send);
		bt_send.setOnClickListener(this);

	}

	private void setData() {
		tv_bean_can_use.setText("当前可使用的晋享豆的数量 "+bean);
	}

	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.iv_send_people:// 选择好友

			Intent i = new Intent(SendBeanActivity.this,
					MyFriendsApplyAddActivity.class);
			i.putExtra("tag", "bean");
			startActivityForResult(i, 1);
			break;

		case R.id.bt_send:// 赠送按钮
			
		
			// Checks run in order (friend chosen, amount not empty, amount not exactly "0", amount
			// not above the balance), and each failure shows a toast and returns before the
			// dialog.
			if(TextUtils.isEmpty(to_id)){
				Toast.makeText(getApplicationContext(), "您还没有选择好友", Toast.LENGTH_LONG).show();
				return;
			}
			if(TextUtils.isEmpty(et_print_jinXiangDou.getText().toString())){
				Toast.makeText(getApplicationContext(), "您还没有填写晋享豆", Toast.LENGTH_LONG).show();
				return;
			}
			if("0".equals(et_print_jinXiangDou.getText().toString())){
				Toast.makeText(getApplicationContext(), "至少赠送1晋享豆", Toast.LENGTH_LONG).show();
				return;
			}
			//判断输入的数量是否大于了晋享豆余额
			if(Integer.parseInt(et_print_jinXiangDou.getText().toString())>Integer.parseInt(bean)){
				Toast.makeText(getApplicationContext(), "您最多只能赠送"+bean+"个晋享豆", Toast.LENGTH_LONG).show();
				return;
			}
			
			// 弹出信息框---
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage("您是否确定赠送晋享豆！");
			builder.setPositiveButton("确定",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {

							dialog.dismiss();
							// The amount is read from the field again when the user confirms, not
							// when send was pressed.
							requestNet(User.getInstance().getUserid(), to_id, et_print_jinXiangDou.getText().toString());

						}
					});
			builder.setNegativeButton("取消",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
			builder.create().show();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);

		// Any returned Intent with data replaces the chosen friend, using its "friend_id" and
		// "name" extras.
		if (data != null) {
			// 接收选择的好友
			to_id = data.getExtras().getString("friend_id");
			tv_send_name.setText("赠送好友  "
					+ data.getExtras().getString("name"));

		}
	}

	/**
	 * Posts the transfer, with from_userid as the sender, userid as the recipient and beanNum as
	 * the amount exactly as typed.
	 */
	public void requestNet(String from_userid, String to_id, String bean) {

		HashMap<String, String> params = new HashMap<String, String>();

		params.put("class", "GiveBean");
		params.put("app", "Cas");
		params.put("sign", "123456");
		params.put("from_userid", from_userid);
		params.put("userid", to_id);
		params.put("beanNum", bean);
		params.put("type", "2");

		DataManager.getDataManager()
				.loadPostJsonResponse("https://api.service.example/apiSafe2/", params)
				.safeSubscribe(new HttpSubscriber<String>() {
					@Override
					public void onNext(String result) {
						try {
							JSONObject jsonObject = new JSONObject(result);
							// Only status "0" counts as success and closes the screen; any other
							// status shows the server's "msg" and the screen stays open for a
							// retry.
							if ("0".equals(jsonObject.getString("status"))) {
								Toast.makeText(getApplicationContext(), "赠送成功！",
										Toast.LENGTH_LONG).show();
								finish();
							} else {
								Toast.makeText(getApplicationContext(), jsonObject.optString("msg"),
										Toast.LENGTH_LONG).show();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}

	/**
	 * Only warns: the typed text is neither changed nor blocked, so the check in onClick still
	 * applies.
	 */
	public TextWatcher textWatcher = new TextWatcher() {

		public void onTextChanged(CharSequence s, int start, int before,
				int count) {

		}
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			
		}
		@Override
		public void afterTextChanged(Editable s) {
			
			// A cleared field gives an empty string, which is skipped before parsing.
			if (TextUtils.isEmpty(s.toString())) {
				return;
			}
			
				//判断输入的数量是否大于了晋享豆余额
				if(Integer.parseInt(bean)<Integer.parseInt(s.toString())){
					
					Toast.makeText(getApplicationContext(), "您最多只能赠送"+bean+"个晋享豆", Toast.LENGTH_LONG).show();
				}
			
		}
	};

}
