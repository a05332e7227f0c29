/*
 * Sets, changes or resets the wallet payment password; the screen title comes from the type extra
 * ("set", "modify" or "forget", with any other value keeping the default title). onClick accepts
 * two six-character entries that match and then calls requestNet. requestNet posts
 * Wallet/SetPaypwd2 with the phone, user id and a signature. On a response it sets
 * JxqzApplication.hasPassword to 1, sends a "hasSet" event addressed to "WalletActivity" over
 * RxBus and closes.
 */
package com.garteno.jxqz.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.garteno.jxqz.R;
import com.garteno.jxqz.base.BaseActivity;
import com.garteno.jxqz.base.JxqzApplication;
import com.garteno.jxqz.data.RxBusBean;
import com.garteno.jxqz.utils.StringUtil;
import com.garteno.jxqz.utils.User;

import core.http.RxBus;
import core.http.retrofit.HttpSubscriber;

import java.util.HashMap;

public class SetPayPwdActivity extends BaseActivity implements View.OnClickListener{
	
	private String type;// 设置类型
	private EditText et_pwd;
	private EditText et_repwd;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_set_pay_password);
		
		
		try {
			type = getIntent().getStringExtra("type");
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// type must not be null here, because a switch on a null String throws
		// NullPointerException.
		switch(type){
		case "set":
			setTitle("设置支付密码");
			break;
		case "modify":
			setTitle("修改支付密码");
			break;
		case "forget":
			setTitle("忘记支付密码");
			break;
		default:
			break;
		}
		
		et_pwd = (EditText)findViewById(R.id.et_pwd);
		et_repwd = (EditText)findViewById(R.id.et_repwd);
		findViewById(R.id.next_step).setOnClickListener(this);
		
	}
	@Override
	public void onClick(View v) {
		// Both entries must be exactly six characters long and equal. Each failed check shows its
		// own toast and sends nothing.
		if(et_pwd.getText().toString().length()==6&&et_repwd.getText().toString().length()==6){
			if(et_pwd.getText().toString().toString().equals(et_repwd.getText().toString().trim())){
				requestNet();
			}else{
				toast("两次密码不一致，请重新输入！");
			}
		}else{
			toast("请输入正确的支付密码！");
		}
	}
	
	private void requestNet(){
		showLoadingDialog();
		HashMap<String, String> params = new HashMap<>();
		params.put("v", "CV1");
		params.put("m", "Wallet");
		params.put("c", "SetPaypwd2");
		params.put("phone", getIntent().getStringExtra("phone"));
		params.put("password", et_pwd.getText().toString().trim());
		params.put("userid", User.getInstance().getUserid());
		params.put("rpassword", et_repwd.getText().toString().trim());
		// The sign is computed after all other parameters are in place, from the listed key names
		// and params.
		params.put("sign", StringUtil.getSginString(new String[]{"v", "m", "c", "phone", "password", "rpassword", "SIGN_SALT_PLACEHOLDER"}, params));
		mDataManager.loadPostJsonInfo("https://api.service.example:1343/apicontrol/CvsSafe2/", params).safeSubscribe(new HttpSubscriber<String>() {
			@Override
			public void onError(Throwable e) {
				super.onError(e);
				cancelLoadingDialog();
			}

			@Override
			public void onNext(String s) {
				// onNext does not look at the body, so any response counts as success.
				cancelLoadingDialog();
				toast("设置成功");
				JxqzApplication.hasPassword = 1;
				RxBus.getDefault().send(new RxBusBean("WalletActivity", "hasSet"));
				finish();
			}
		});
	}
}
