/*
 * Collects a six-digit payment password for a bank-card order and posts it with the card number
 * and order number to the payment endpoint. onCreate builds the keypad and the masked card line,
 * and onClick either dismisses or checks the length and calls requestGoods. requestGoods shows a
 * loading dialog and posts the form, and its subscriber closes the loader and passes the raw text
 * to getDataGoods. getDataGoods turns the result into a toast and, on success, navigation, and
 * every path resets the BuyTagUtil flag. The creating XianxiaSureActivity is both the toast
 * context and the activity finished after a successful payment.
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
import com.garteno.jxqz.activity.MyOrderActivity;
import com.garteno.jxqz.activity.XianxiaSureActivity;
import com.garteno.jxqz.base.JxqzApplication;
import com.garteno.jxqz.http.response.RonXinResponse;
import com.garteno.jxqz.utils.ABAppUtil;
import com.garteno.jxqz.utils.BuyTagUtil;
import com.garteno.jxqz.utils.User;
import com.garteno.jxqz.view.GridPasswordView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import core.http.DataManager;
import core.http.retrofit.HttpSubscriber;

import java.util.HashMap;
import java.util.Map;

public class XianxiaCommandDialog extends Dialog implements View.OnClickListener{
	private TextView dialog_count_input_cancel,dialog_count_input_sure,tv_card;
	private GridPasswordView activity_set_password;
	private String passWord = "";
	private String card;
    private String order_number="";
	/**
	 * Created in onCreate; setIsMore(false) is called on cancel, on a bad password length and
	 * after every response.
	 */
	private BuyTagUtil buyTagUtil;
	private XianxiaSureActivity xianxiaSureActivity;
	private LoadingDialog loadingDialog;

	public XianxiaCommandDialog(Context context) {
		super(context);
	}

	/**
	 * The card must have at least three characters, because onCreate takes its last three with
	 * substring and would throw on a shorter value.
	 */
	public XianxiaCommandDialog(XianxiaSureActivity xianxiaSureActivity, String card, String order_number) {
		super(xianxiaSureActivity, R.style.Dialog);
		this.xianxiaSureActivity=xianxiaSureActivity;
		this.card=card;
		this.order_number=order_number;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_password_card);
		buyTagUtil=new BuyTagUtil();
		dialog_count_input_cancel=(TextView)findViewById(R.id.dialog_count_input_cancel);
		dialog_count_input_cancel.setOnClickListener(this);
		dialog_count_input_sure=(TextView)findViewById(R.id.dialog_count_input_sure);
		dialog_count_input_sure.setOnClickListener(this);
		//设置密码
		activity_set_password=(GridPasswordView) findViewById(R.id.activity_set_password);
		activity_set_password.setFocusable(true);
		activity_set_password.requestFocus();
		tv_card=(TextView)findViewById(R.id.tv_card);
		// Shows only the last three characters, e.g. card "6222001234" gives "**** **** **** ****
		// 234".
		tv_card.setText("**** **** **** **** " + card.substring(card.length() - 3, card.length()));
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()){
			case R.id.dialog_count_input_cancel:
				this.dismiss();
				buyTagUtil.setIsMore(false);
				break;
			case R.id.dialog_count_input_sure:
				passWord = activity_set_password.getPassWord();
				// Only exactly six characters go to the server; any other length shows a toast and
				// leaves the dialog open.
				if (passWord.length() == 6) {
					requestGoods(passWord);
				}else{
					Toast.makeText(xianxiaSureActivity, "密码输入有误", Toast.LENGTH_LONG).show();
					buyTagUtil.setIsMore(false);
				}
				break;
		}
	}
	/**支付请求*/
	public void  requestGoods(String passWord){
		// The loader opened here is closed only in the subscriber's onNext below.
		showLoadingDialog();
		Map<String, String> map = new HashMap<>();
		map.put("app", "Payment");
		map.put("class", "GeneralPay33");
		map.put("sign","123456");
		map.put("orderNumber",order_number);
		// HashMap keeps one entry per key, so this second put stores the same "sign" value again.
		map.put("sign","123456");
		map.put("userid", User.getInstance().getUserid());
		map.put("pay_type", "4");
		// Card number and password are joined with no separator, e.g. "6222001234"+"123456";
		// Base64.DEFAULT output keeps its trailing line break.
		String card_password =card+passWord;
		String mB = Base64.encodeToString(card_password.getBytes(), Base64.DEFAULT);
		map.put("acpd", mB);
		DataManager.getDataManager().loadPostJsonResponse("https://www.shop.example/apiSafe2/",map).safeSubscribe(new HttpSubscriber<String>() {
			@Override
			public void onNext(String s) {
				cancelLoadingDialog();
				getDataGoods(s);
			}
		});
	}
	/**
	 * Turns the response into the user's result: null means a timeout toast, a status that reads
	 * "0" with non-null data counts as success, and any other status shows the server's message.
	 */
	private void getDataGoods(String s){
			if(s!=null) {
				RonXinResponse ronxinResponse = new Gson().fromJson(s, new TypeToken<RonXinResponse>() {}.getType());
				// Prefixing "" makes the comparison work whether getStatus returns a number or a
				// string, e.g. 0 becomes "0".
				if ("0".equals("" + ronxinResponse.getStatus())) {
					if (ronxinResponse.getData()!=null){
						Toast.makeText(xianxiaSureActivity, "支付成功！", Toast.LENGTH_LONG).show();
						// The purchase activity is finished and this dialog closed before the
						// order list opens with type "1".
						xianxiaSureActivity.finish();
						dismiss();
						ABAppUtil.moveTo(xianxiaSureActivity,MyOrderActivity.class,"type","1");
					}
				} else {
					// Uses the application context, so the message can still show after the
					// activity has gone.
					Toast.makeText( JxqzApplication.getInstance(),ronxinResponse.getMsg(), Toast.LENGTH_LONG).show();
				}
			}else{
				Toast.makeText(xianxiaSureActivity, "连接超时", Toast.LENGTH_LONG).show();
			}
		buyTagUtil.setIsMore(false);

	}
	/**
	 * Each call makes a new LoadingDialog and overwrites the field, so cancelLoadingDialog closes
	 * only the latest one.
	 */
	public void showLoadingDialog() {
		loadingDialog = new LoadingDialog(xianxiaSureActivity);
		loadingDialog.setCancelable(true);
		loadingDialog.show();
	}
	public void cancelLoadingDialog() {
		if (loadingDialog != null) {
			loadingDialog.dismiss();
		}
	}
}
