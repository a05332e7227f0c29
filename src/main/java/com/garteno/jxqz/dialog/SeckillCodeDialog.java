/*
 * Captcha prompt used before placing a flash-sale order from PayActivity. It loads a captcha image
 * for the current user with Glide, and on confirm posts the order with the typed code. The
 * response is parsed into BuyOrderResponse. On status "0" with data, the order is stored on the
 * PayActivity, and selectPayChannel is called with that activity's current channel type.
 * BuyTagUtil.isButton is a shared flag: it is set false on cancel, on confirm and on a non-zero
 * status, and set true only after a successful order.
 */
package com.garteno.jxqz.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.garteno.jxqz.R;
import com.garteno.jxqz.activity.PayActivity;
import com.garteno.jxqz.base.JxqzApplication;
import com.garteno.jxqz.http.response.BuyOrderResponse;
import com.garteno.jxqz.pickerview.TextUtil;
import com.garteno.jxqz.utils.BuyTagUtil;
import com.garteno.jxqz.utils.User;
import com.bumptech.glide.Glide;
import com.bumptech.glide.signature.ObjectKey;
import com.google.gson.Gson;
import com.vise.log.ViseLog;
import com.zhuge.analysis.stat.ZhugeSDK;

import core.http.DataManager;
import core.http.retrofit.HttpSubscriber;
import core.util.JsonUtil;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class SeckillCodeDialog extends Dialog implements View.OnClickListener {
	private String rx_pay;
	private String vGoodId;
	private String actId;
	private String ruleId;
	private String buyNum;
	private String consignee;
	private String cons_id;
	private String remarks;
	private String att_id;
	private String couponId;
	PayActivity payActivity;
	private EditText et_code;
	private ImageView wb_seckill;

	public SeckillCodeDialog(Context context) {
		super(context);
	}


	/**
	 * is_rongxin is accepted but not stored. rx_pay is what is sent and later copied onto the
	 * order bean.
	 */
	public SeckillCodeDialog(Context context, String rx_pay, String vGoodId, String actId, String ruleId, String buyNum, String consignee, String cons_id, String remarks, PayActivity payActivity, String att_id, String is_rongxin, String couponId) {
		super(context);
		this.rx_pay = rx_pay;
		this.vGoodId = vGoodId;
		this.actId = actId;
		this.ruleId = ruleId;
		this.buyNum = buyNum;
		this.consignee = consignee;
		this.cons_id = cons_id;
		this.remarks = remarks;
		this.payActivity = payActivity;
		this.att_id = att_id;
		this.couponId = couponId;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_seckill_code);
		TextView cancel = findViewById(R.id.dialog_count_input_cancel);
		cancel.setOnClickListener(this);
		TextView sure = findViewById(R.id.dialog_count_input_sure);
		sure.setOnClickListener(this);
		TextView content = findViewById(R.id.tv_content);
		content.setOnClickListener(this);
		et_code = findViewById(R.id.et_code);
		wb_seckill = findViewById(R.id.wb_seckill);
		// A cache signature taken from the current time gives every load a new Glide key. This
		// makes it fetch a fresh captcha instead of reusing a cached image.
		String targetUrl = "https://shop.example/account/captcha?userid=" + User.getInstance().getUserid();
		Glide.with(payActivity)
				.load(targetUrl)
				.signature(new ObjectKey(System.currentTimeMillis()))
				.into(wb_seckill);
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.dialog_count_input_cancel:
				BuyTagUtil.isButton = false;
				dismiss();
				break;
			case R.id.dialog_count_input_sure:
				// The dialog is dismissed and the flag cleared before the input is checked. An
				// empty code therefore closes it with only a toast, and the user has to open it
				// again.
				dismiss();
				BuyTagUtil.isButton = false;
				if (TextUtils.isEmpty(et_code.getText().toString())) {
					Toast.makeText(getContext(), "请正确输入验证码", Toast.LENGTH_LONG).show();
				} else {
					try {
						requestSeckillBuy();
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				break;
			// Tapping tv_content reloads the captcha under a new time signature, the same way
			// onCreate does.
			case R.id.tv_content:
				String targetUrl = "https://shop.example/account/captcha?userid=" + User.getInstance().getUserid();
				Glide.with(payActivity)
						.load(targetUrl)
						.signature(new ObjectKey(System.currentTimeMillis()))
						.into(wb_seckill);
				break;
		}
	}

	/**
	 * 秒杀直接购买
	 */
	private void requestSeckillBuy() throws JSONException {
		ViseLog.d(vGoodId);
		// All parameters are strings. recv_id falls back to empty when no consignee is set, and
		// att is added only when att_id is non-empty.
		HashMap<String, String> params = new HashMap<>();
		params.put("app", "SecKill");
		params.put("class", "OrderPlace4");
		params.put("remarks", remarks);
		params.put("sign", "123456");
		params.put("userid", User.getInstance().getUserid());
		params.put("actv_id", actId);//活动id
		params.put("rule_id", ruleId);//规则id
		params.put("vgoods_id", vGoodId);//规格id
		params.put("recv_id", consignee == null ? "" : consignee);//地址ID
		params.put("buy_num", buyNum);//购买数量
		params.put("rx_pay", rx_pay);//是否融鑫支付
		params.put("coupon_id", couponId);//优惠卷id
		params.put("type", "1");
		params.put("captcha", et_code.getText().toString());
		Gson gson = new Gson();
		String invoiceStr = gson.toJson("");
		params.put("invoice", invoiceStr);

		if (!TextUtil.isEmpty(att_id)) {
			params.put("att", att_id);//附件
		}
		// The analytics event is recorded before the request is sent, so it fires whether or not
		// the order succeeds.
		JSONObject properties = new JSONObject();
		properties.put("是否秒杀", "是");
		properties.put("商品ID", vGoodId);
		ZhugeSDK.getInstance().track(JxqzApplication.getInstance(), "下单", properties);
		// Only onNext is overridden. The body goes to getDataSeckillBuy, and any exception there
		// is printed, not passed on.
		DataManager.getDataManager().loadPostJsonResponse("https://shop.example/apiSafe2/", params).safeSubscribe(new HttpSubscriber<String>() {
			@Override
			public void onNext(String s) {
				try {
					getDataSeckillBuy(s);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * A null body shows a timeout toast, and an unparsable body returns silently. Status "0" with
	 * null data also does nothing, which leaves the flag false.
	 */
	private void getDataSeckillBuy(String json) {
		if (json != null) {
			BuyOrderResponse buyOrderResponse = JsonUtil.getModel(json, BuyOrderResponse.class);
			if (buyOrderResponse == null)
				return;
			String status = buyOrderResponse.getStatus();
			if ("0".equals(status)) {
				if (buyOrderResponse.getData() != null) {
					payActivity.buyOrderBean = buyOrderResponse.getData();
					// rx_pay is copied onto the bean before the payment channel is chosen from the
					// activity's channelType.
					payActivity.buyOrderBean.setIs_rongxin(rx_pay);
					payActivity.selectPayChannel(payActivity.channelType, payActivity.buyOrderBean);
					BuyTagUtil.isButton = true;//判断是否可以再次提交下单了
				}
			} else {
				// Any status other than "0" shows the server's message and clears the flag.
				Toast.makeText(JxqzApplication.getInstance(), buyOrderResponse.getMsg(), Toast.LENGTH_LONG).show();
				BuyTagUtil.isButton = false;
			}
		} else {
			Toast.makeText(JxqzApplication.getInstance(), "连接超时,生成订单失败", Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
		super.setOnDismissListener(listener);
		wb_seckill = null;
	}
}
