/*
 * Lets the user enter a money amount, with two uses that depend on whether the "face" extra is
 * present. Without it, the amount, padded to two decimals, goes back to the caller through
 * setResult(1) and the screen closes. With it, requestRule loads discount rules and limits into
 * the string fields, and afterTextChanged calls setTotal to show the amount after discounts while
 * the user types. On confirm, getMM fetches a code, then requestNet posts a Payment and
 * getDataFromNet handles the reply. afterTextChanged uses judgeNumber to keep the input to at most
 * five integer digits or two decimals.
 */
package com.garteno.jxqz.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.garteno.jxqz.R;
import com.garteno.jxqz.base.BaseActivity;
import com.garteno.jxqz.http.bean.FaceStoreBean;
import com.garteno.jxqz.http.response.BankAddResponse;
import com.garteno.jxqz.http.response.FaceSetMoneyResponse;
import com.garteno.jxqz.utils.User;
import com.garteno.jxqz.utils.Util;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import core.http.DataManager;
import core.http.retrofit.HttpSubscriber;
import core.util.JsonUtil;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

public class SetFaceMoneyActivity extends BaseActivity implements
		TextWatcher, View.OnClickListener {

	/**
	 * Row that shows the discounted amount; it is hidden when there is no "face" extra.
	 */
	private LinearLayout ll_real_money;
	private TextView tv_real_money;
	private TextView tv_reduce;
	
	private EditText et_add_card;
	private TextView tv_finish;
	private String face;

	/**
	 * Filled by getRule and read by setTotal, which shows the raw input until all eight are
	 * non-null.
	 */
	private String store_amount;
	private String store_reduce_amount;
	private String user_amount;
	private String user_reduce_amount;
	private String store_limit_amount;
	private String store_limit_get;
	private String user_limit_amount;
	private String user_limit_get;
	/**
	 * Worked out from face in onCreate and sent to requestRule.
	 */
	private String store_userid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_set_face_money);

		setTitle("设置金额");

		et_add_card = (EditText) findViewById(R.id.et_add_card);
		et_add_card.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);// 设置键盘输入格式
		tv_real_money = (TextView) findViewById(R.id.tv_real_money);
		tv_reduce = (TextView) findViewById(R.id.tv_reduce);
		ll_real_money = (LinearLayout) findViewById(R.id.ll_real_money);
		tv_finish = (TextView) findViewById(R.id.tv_finish);
		tv_finish.setOnClickListener(this);
		et_add_card.addTextChangedListener(this);// 监听输入框中的数值变化
		face = getIntent().getStringExtra("face");
		if (face != null) {
			
			// Drops the first character and parses the rest as an integer, which strips leading
			// zeros: "x0042" becomes "0042" and then "42".
			store_userid = face.substring(1, face.length());
			store_userid = Integer.parseInt(store_userid) + "";
			requestRule();// 获取满减规则
		} else {
			ll_real_money.setVisibility(View.GONE);
			tv_reduce.setVisibility(View.GONE);
		}
	}

	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.tv_finish:
			// Pads to exactly two decimals: "12." gets "00", "12.5" gets "0", and "12" gets ".00".
			String price = et_add_card.getText().toString();
			if (price.contains(".")) {
				int h = price.indexOf(".");
				if ((price.length() - h - 1) == 0) {
					price += "00";
				}
				if (((price.length() - h - 1) > 0) && (price.length() - h - 1) < 2) {
					price += "0";
				}
			} else {
				price += ".00";
			}
			if (face != null) {
				// 先获取uu码
				if (Util.isNumber(price)) {
					price = Util.yuan2fen(price);
					// Left-pads the converted value with zeros to 14 characters, so a 4-character
					// value "1250" becomes ten zeros followed by "1250".
					String amont = "00000000000000".substring(0,
							14 - price.length())
							+ price;
					getMM(User.getInstance().getUserid(), amont);
				} else {
					Toast.makeText(SetFaceMoneyActivity.this, "您输入的金额格式有误",
							Toast.LENGTH_LONG).show();
				}

			} else {
				// Only reached without a face; result code 1 tells the caller that an amount is in
				// the "price" extra.
				if (Double.parseDouble(price) < 0.01) {
					Toast.makeText(this, "收款金额不能小于一分钱",
							Toast.LENGTH_LONG).show();
				} else {
					Intent iii = new Intent();
					iii.putExtra("price", price);
					setResult(1, iii);
					// 设置反馈码 1为设置金额成功
					finish();
				}
			}
			break;
		}
	}

	public void afterTextChanged(Editable s) {
		// A lone "." becomes "0." with the cursor moved to the end. That setText runs this
		// listener again, this time with "0.".
		if (s.length() == 1 && s.toString().equals(".")) {
			et_add_card.setText("0.");
			et_add_card.setSelection(et_add_card.getText().length());
		}else{
			judgeNumber(s);
		}
		if (face != null) {
			// 设置真实金额
			if (s.length() > 0) {
				setTotal();
			}
			if (s.length() == 0) {
				tv_real_money.setText("");
			}
		}

	}


	
	
	// 获取扣款码
		private void getMM(String userid , final String price) {

			// Requests a code for the current user. The UUBean parsed from the reply gives the uu
			// that requestNet puts into the payment string.
			Map<String, String> params = new HashMap<String, String>();
			params.put("app", "Cas");
			params.put("class", "getmm");
			params.put("userid", userid);
			DataManager.getDataManager().loadPostJsonInfo("https://api.service.example/apiSafe2/", params).safeSubscribe(new HttpSubscriber<String>() {
				@Override
				public void onNext(String t) {
					// 解析实体类
					try {
					FaceGetActivity.UUBean bean = JsonUtil.getModel(t, FaceGetActivity.UUBean.class);
					String uu = String.valueOf(bean.getUu());
					requestNet(price,uu);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

			});
		}

		/**
		 * Trims one extra character per edit. Each delete re-enters afterTextChanged, which trims
		 * again until the text fits.
		 */
		public void judgeNumber(Editable s) {
			String sss = s.toString();
			int h = sss.indexOf(".");
			
			if (h > 0) {
				// "3.141" has h=1 and three decimals, so delete(4,5) removes the last digit and
				// leaves "3.14".
				if (s.length() - h - 1 > 2) {
					s.delete(h + 3, h + 4);
				}
			} else {
				// With no dot, or a dot at index 0, the limit is five characters: "123456" loses
				// its sixth character and becomes "12345".
				if (s.length() <= 5) {
					return;
				}
				s.delete(5, 6);
			}
		}


	public void requestNet(final String price, String s) {

		
		// This dialog is cancelled in every branch of getDataFromNet.
		showLoadingDialog();
		
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("app", "RxCard");
		params.put("class", "Payment");
		params.put("sign", "123456");
		StringBuilder build = new StringBuilder();
		int i = s.length();
		// uu码左侧补0至12位
		for(int j = 0; j <12 - i; j++){
			build.append("0");
		}
		// The payload is face, then the padded uu, then the 14-character amount from onClick,
		// joined with no separators.
		params.put("string", face+build+s+price);
		DataManager
				.getDataManager()
				.loadPostJsonResponse("https://api.service.example/apiSafe2/", params)
				.safeSubscribe(new HttpSubscriber<String>() {
					@Override
					public void onNext(String result) {
						getDataFromNet(result);
						
					}
				});
	}

	private void getDataFromNet(String result) {

		if (result != null) {
			Gson gson = new Gson();
			BankAddResponse response = gson.fromJson(result,
					new TypeToken<BankAddResponse>() {
					}.getType());
			// Success needs status "0" and non-null data. In every other case the server's msg is
			// shown and the screen stays open.
			if ("0".equals(response.getStatus())) {
				if (response.getData() != null) {
					if (response.getData() != null) {
						Toast.makeText(SetFaceMoneyActivity.this, "收款成功",
								Toast.LENGTH_LONG).show();
						finish();
					} else {
						Toast.makeText(SetFaceMoneyActivity.this,
								response.getMsg(), Toast.LENGTH_LONG).show();
					}
				} else {
					Toast.makeText(SetFaceMoneyActivity.this,
							response.getMsg(), Toast.LENGTH_LONG).show();
				}
				cancelLoadingDialog();
				
			} else {
				Toast.makeText(SetFaceMoneyActivity.this, response.getMsg(),
						Toast.LENGTH_LONG).show();
				cancelLoadingDialog();
				
			}

		} else {
			cancelLoadingDialog();
			Toast.makeText(SetFaceMoneyActivity.this, "连接超时",
					Toast.LENGTH_LONG).show();
			
		}
	}

	/**
	 * 请求有关满减的网络数据
	 */
	private void requestRule() {

		HashMap<String, String> params = new HashMap<String, String>();

		params.put("app", "RxCard");
		params.put("class", "Subsidy2");
		params.put("sign", "123456");
		params.put("type", "2");
		params.put("userid", User.getInstance().getUserid());
		params.put("store_userid", store_userid);

		DataManager
				.getDataManager()
				.loadPostJsonResponse("https://api.service.example/apiSafe2/", params)
				.safeSubscribe(new HttpSubscriber<String>() {
					@Override
					public void onNext(String result) {

						getRule(result);
					}
				});
	}

	/**
	 * 与网络交互之后解析的结果.
	 */
	private void getRule(String result) {

		if (result != null) {
			Gson gson = new Gson();
			FaceSetMoneyResponse info = gson.fromJson(result,
					FaceSetMoneyResponse.class);
			// Any status other than "0", or a null result, shows a message and closes the screen,
			// because no total can be worked out without rules.
			if ("0".equals(info.getStatus())) {
				String store = "";
				String user = "";

				FaceStoreBean st = info.getData().getRule().getStore();

				// A rule shows up in the text only when its reduce_amount is above zero, for
				// example " 商家优惠满100元立减10元 ".
				if (st != null) {
					if (Double
							.parseDouble(info.getData().getRule().getStore()
									.getReduce_amount()) > 0) {
						store = " 商家优惠满"
								+ info.getData().getRule().getStore()
										.getAmount() + "元立减"
								+ info.getData().getRule().getStore()
										.getReduce_amount() + "元 ";
					}
				}

				FaceStoreBean us = info.getData().getRule().getUser();
				if (us != null) {
					if (Double
							.parseDouble(info.getData().getRule().getUser()
									.getReduce_amount()) > 0) {
						user = " 融信支付满"
								+ info.getData().getRule().getUser()
										.getAmount() + "元立减"
								+ info.getData().getRule().getUser()
										.getReduce_amount() + "元 ";

					}
				}

				// Together these checks put the user rule before the store rule when both exist,
				// show whichever one exists alone, and hide the label when neither does.
				if (!TextUtils.isEmpty(store) && !TextUtils.isEmpty(user)) {
					tv_reduce.setText(user + store);
				}

				if (TextUtils.isEmpty(store) && !TextUtils.isEmpty(user)) {
					tv_reduce.setText(user + store);
				}

				if (!TextUtils.isEmpty(store) && TextUtils.isEmpty(user)) {
					tv_reduce.setText(store + user);
				}

				if (TextUtils.isEmpty(store) && TextUtils.isEmpty(user)) {
					tv_reduce.setVisibility(View.GONE);
				}

				if (info.getData() != null) {
					if (st != null) {
						store_amount = info.getData().getRule().getStore()
								.getAmount();// 满多少钱了
						store_reduce_amount = info.getData().getRule().getStore()
								.getReduce_amount();// 减多少钱
					} else {
						// A missing rule is stored as "0", so setTotal's amount > 0 checks skip
						// it.
						store_amount = "0";
						store_reduce_amount = "0";
					}

					if (us != null) {
						user_amount = info.getData().getRule().getUser()
								.getAmount();// 满多少钱了
						user_reduce_amount = info.getData().getRule().getUser()
								.getReduce_amount();// 减多少钱
					} else {
						user_amount = "0";
						user_reduce_amount = "0";
					}

					// Daily caps and amounts already received. setTotal applies a cap only when it
					// is above zero.
					store_limit_amount = info.getData().getLimit_store()
							.getLimit_amount();// 商家优惠限制最大满减金额
					store_limit_get = info.getData().getLimit_store()
							.getGet_amount();// 商家优惠当日已经获得的满减金额

					user_limit_amount = info.getData().getLimit_user()
							.getLimit_amount();// 融信支付优惠限制最大满减金额
					user_limit_get = info.getData().getLimit_user()
							.getGet_amount();// 融信支付优惠当日已经获得的满减金额
				}

			} else {
				Toast.makeText(SetFaceMoneyActivity.this, info.getMsg(),
						Toast.LENGTH_LONG).show();
				finish();
			}
		} else {

			Toast.makeText(SetFaceMoneyActivity.this, "连接超时",
					Toast.LENGTH_LONG).show();
			finish();
		}
	}

	/**
	 * Shows the typed amount at once, then replaces it with the discounted value once the rules
	 * have loaded.
	 */
	private void setTotal() {
		DecimalFormat fnum = new DecimalFormat("#0.00");
		String pay_price = et_add_card.getText().toString();

		tv_real_money.setText(pay_price);

		if (store_amount == null || store_reduce_amount == null
				|| user_amount == null || user_reduce_amount == null
				|| store_limit_amount == null || store_limit_get == null
				|| user_limit_amount == null || user_limit_get == null) {
			return;
		}

		double price = Double.parseDouble(pay_price);

		// user
		double user_cardPrice = 0;
		if (Double.parseDouble(user_amount) > 0) {
			if (Double.parseDouble(user_amount) > 0) {
				if (Double.parseDouble(user_reduce_amount) > 0) {
					// Each rule gives its reduction once per full multiple of its threshold. For
					// 250 with a 100/10 rule, nn=2 and the reduction is 20.
					int nn = (int) (Double.parseDouble(pay_price) / Double
							.parseDouble(user_amount));// 满几个
					user_cardPrice = nn
							* Double.parseDouble(user_reduce_amount);
				}
			}
		}

		// store
		double store_cardPrice = 0;
		if (Double.parseDouble(store_amount) > 0) {
			if (Double.parseDouble(store_amount) > 0) {
				if (Double.parseDouble(store_reduce_amount) > 0) {
					int nn = (int) (Double.parseDouble(pay_price) / Double
							.parseDouble(store_amount));// 满几个
					store_cardPrice = nn
							* Double.parseDouble(store_reduce_amount);
				}
			}
		}

		double store_limit_a = Double.parseDouble(store_limit_amount);// 商家优惠限制最大满减金额
		double store_limit_g = Double.parseDouble(store_limit_get);// 商家优惠当日已经获得的满减金额

		double user_limit_a = Double.parseDouble(user_limit_amount);// 融信支付优惠限制最大满减金额
		double user_limit_g = Double.parseDouble(user_limit_get);// 融信支付优惠当日已经获得的满减金额

		

		// 融信支付 满减计算
		if (user_limit_a > 0) {
			// Limits the reduction to what is left of today's cap, and never below zero. With a
			// cap of 30 and 15 already received, 20 becomes 15.
			double dd = user_limit_a - user_limit_g;
			if (dd < 0) {
				dd = 0;
			}

			if (user_cardPrice > dd) {
				user_cardPrice = dd;
			}
		}

		// 商家 满减计算
		if (store_limit_a > 0) {
			double dd = store_limit_a - store_limit_g;
			if (dd < 0) {
				dd = 0;
			}

			if (store_cardPrice > dd) {
				store_cardPrice = dd;
			}
		}

		// For example, 250 - 15 (user) - 5 (store, 200/5 rule, nn=1) = 230, shown as "230.00".
		double jian = price - user_cardPrice - store_cardPrice;

		if (jian > 0) {

		} else {
			// A result of zero or less is shown as 0.01, the smallest amount the screen lets
			// through.
			jian = 0.01;
		}

		tv_real_money.setText(fnum.format(jian));

	}

	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

}
