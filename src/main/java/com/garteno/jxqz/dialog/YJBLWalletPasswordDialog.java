/*
 * Takes a six-digit wallet password and pays an order from the account balance. onClick checks the
 * length and calls requestNet. requestNet Base64-encodes the password, builds the order
 * parameters, adds a signature computed over them and posts them through the owning BaseActivity's
 * data manager. A response reaching onNext posts an RxBus event and closes the dialog, while an
 * error clears the keypad and leaves the dialog open for another try.
 */
package com.garteno.jxqz.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.garteno.jxqz.R;
import com.garteno.jxqz.base.BaseActivity;
import com.garteno.jxqz.data.RxBusBean;
import com.garteno.jxqz.utils.StringUtil;
import com.garteno.jxqz.utils.User;
import com.garteno.jxqz.view.GridPasswordView;

import core.http.RxBus;
import core.http.retrofit.HttpSubscriber;
import core.util.ToastUtil;

import java.util.HashMap;

public class YJBLWalletPasswordDialog extends Dialog implements View.OnClickListener{
	private GridPasswordView activity_set_password;
	private TextView dialog_count_input_cancel;
	/**
	 * Exposes the confirm button to callers; it returns null until onCreate has run.
	 */
	public TextView getDialog_count_input_sure() {
		return dialog_count_input_sure;
	}

	public void setDialog_count_input_sure(TextView dialog_count_input_sure) {
		this.dialog_count_input_sure = dialog_count_input_sure;
	}

	private TextView dialog_count_input_sure,tv_card;
	private String passWord = "";
	private String text,shopId,money;
	/**
	 * Supplies the loading dialog and the data manager used by requestNet.
	 */
	private BaseActivity activity;
	private String orderNumber;
	public YJBLWalletPasswordDialog(Context context) {
		super(context);
	}
	public YJBLWalletPasswordDialog(BaseActivity activity, String text, String orderNumber , String money, String shopId) {
		super(activity, R.style.Dialog);
		this.activity=activity;
		this.text=text;
		this.orderNumber=orderNumber;
		this.money=money;
		this.shopId=shopId;
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_password_wallet);
		dialog_count_input_cancel=(TextView)findViewById(R.id.dialog_count_input_cancel);
		dialog_count_input_cancel.setOnClickListener(this);
		dialog_count_input_sure=(TextView)findViewById(R.id.dialog_count_input_sure);
		dialog_count_input_sure.setOnClickListener(this);
		//设置密码
		activity_set_password=(GridPasswordView) findViewById(R.id.activity_set_password);
		activity_set_password.setFocusable(true);
		activity_set_password.requestFocus();
		tv_card=(TextView)findViewById(R.id.tv_card);
		// The caller's text is shown as given, with no masking.
		tv_card.setText(text);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()){
			case R.id.dialog_count_input_cancel:
				this.dismiss();
				break;
			case R.id.dialog_count_input_sure:
				passWord = activity_set_password.getPassWord();
				if (passWord.length() == 6) {
					//密码成功
					requestNet();

				}else{
					// Clearing the grid means a wrong-length entry has to be typed again from the
					// start.
					activity_set_password.clearPassword();
					//密码失败
					Toast.makeText(activity, "密码输入有误", Toast.LENGTH_LONG).show();
				}
				break;
		}
	}

	/**
	 * Expects passWord to hold the six characters read in onClick.
	 */
	private void  requestNet(){
		//显示加载
		activity.showLoadingDialog();
		//准备请求参数
		String mB = Base64.encodeToString(passWord.getBytes(), Base64.DEFAULT);
		HashMap<String, String> params = new HashMap<>();
		params.put("v","CV1");
		params.put("m","Order");
		params.put("c","Payment");
		params.put("userid", User.getInstance().getUserid());
		params.put("store_id", shopId);
		//余额支付
		params.put("pay_type", "6");
		params.put("order_no", orderNumber);
		// Base64.DEFAULT ends its output with a line break, and dropping the last character
		// removes it, e.g. "123456" gives "MTIzNDU2\n", which is sent as "MTIzNDU2".
		params.put("acpd", mB.substring(0, mB.length() - 1));
		// All signed keys are put before this call, and "sign" is added afterwards, so the
		// signature is not part of its own input.
		String sign = StringUtil.getSginString(new String[]{"c","m","v", "qazxsw","store_id","pay_type","order_no","acpd"},params);
		params.put("sign", sign);

		activity.getmDataManager().loadPostJsonInfo("https://www.shop.example:1343/apicontrol/CvsSafe2/", params).safeSubscribe(new HttpSubscriber<String>() {
			@Override
			public void onError(Throwable e) {
				//取消加载中
				activity.cancelLoadingDialog();
				// The keypad is cleared on failure so the next attempt starts empty.
				activity_set_password.clearPassword();
				super.onError(e);
			}
			@Override
			public void onNext(String s) {
				//发送RxBus
				RxBus.getDefault().send(new RxBusBean("YJBLWalletPasswordDialog","111"));
				//取消加载中
				activity.cancelLoadingDialog();
				dismiss();
				ToastUtil.showMsg("支付成功");
			}
		});
	}
}
