/*
 * Lets the user pick one cancellation reason for an order, sends a refund request with it and
 * updates that order's row in a MyOrderAdapter on success. onClick highlights the picked row,
 * stores its text in reason and sets isSelect. The confirm button dismisses the dialog and, if a
 * reason was picked, calls requestRefund when isDist is true or requestNet otherwise. requestNet's
 * reply is parsed with Gson and checked for status "0", while requestRefund treats any delivered
 * reply as success. Only the seven-argument constructor sets isDist.
 */
package com.garteno.jxqz.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.garteno.jxqz.R;
import com.garteno.jxqz.adapter.MyOrderAdapter;
import com.garteno.jxqz.http.bean.MyOrderInformationBean;
import com.garteno.jxqz.http.JXQZHttpResponse;
import com.garteno.jxqz.utils.User;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import core.http.DataManager;
import core.http.retrofit.HttpSubscriber;

import java.util.HashMap;
import java.util.Map;

public class CancelDialogReasonDialog extends Dialog implements View.OnClickListener {
	private Context context;
	private TextView dialog_count_input_cancel;
	private TextView dialog_count_input_sure;

	private RelativeLayout rl_reason_one;// 我不想买了
	private RelativeLayout rl_reason_two;// 商家不接待
	private RelativeLayout rl_reason_three;// 其他平台价格更优惠
	private RelativeLayout rl_reason_four;// 信息填写错误重新拍
	private RelativeLayout rl_reason_five;// 其他原因

	private ImageView ivReasonClose;
	private ImageView iv_reason_one;
	private ImageView iv_reason_two;
	private ImageView iv_reason_three;
	private ImageView iv_reason_four;
	private ImageView iv_reason_five;

	/**
	 * Text of the last picked reason; stays null until a reason row is clicked.
	 */
	private String reason;

	private MyOrderAdapter adapter;
	/**
	 * Row index passed to adapter.updateItem after a successful request.
	 */
	private int position;
	private String child_order_id;
	private String item_ids;
	private String type;

	private Button refundButton;

	/**
	 * No request is sent until a reason row sets this.
	 */
	private boolean isSelect = false;

	public CancelDialogReasonDialog(Context context, MyOrderAdapter adapter,
			String child_order_id, String item_ids, String type, int position,boolean isDist) {
		super(context, R.style.Dialog);
		this.context = context;
		this.adapter = adapter;
		this.child_order_id = child_order_id;
		this.item_ids = item_ids;
		this.type = type;
		this.position = position;
		this.isDist = isDist;
	}

	public CancelDialogReasonDialog(Context context, MyOrderAdapter adapter,
			String child_order_id, String item_ids, String type, Button refundButton) {
		super(context, R.style.Dialog);
		this.context = context;
		this.adapter = adapter;
		this.child_order_id = child_order_id;
		this.item_ids = item_ids;
		this.type = type;
		// The row a successful refund updates is the adapter's order of this child_order_id.
		for (int i = 0; i < adapter.getCount(); i++) {
			if (child_order_id.equals(((MyOrderInformationBean) adapter.getItem(i)).getChild_order_id())) {
				// The loop does not stop on a match, so the last matching row wins. With no match,
				// position stays 0.
				this.position = i;
			}
		}
		this.refundButton = refundButton;
	}

	public CancelDialogReasonDialog(Context context, MyOrderAdapter adapter,
			String child_order_id, String item_ids, String type, int position) {
		super(context, R.style.Dialog);
		this.context = context;
		this.adapter = adapter;
		this.child_order_id = child_order_id;
		this.item_ids = item_ids;
		this.type = type;
		this.position = position;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_cancel_reason_s);
		dialog_count_input_cancel = (TextView) findViewById(R.id.dialog_count_input_cancel);
		dialog_count_input_cancel.setOnClickListener(this);
		dialog_count_input_sure = (TextView) findViewById(R.id.dialog_count_input_sure);
		dialog_count_input_sure.setOnClickListener(this);

		findViewById(R.id.rl_reason_close).setOnClickListener(this);
		ivReasonClose = (ImageView) findViewById(R.id.iv_reason_close);

		rl_reason_one = (RelativeLayout) findViewById(R.id.rl_reason_one);
		rl_reason_one.setOnClickListener(this);
		iv_reason_one = (ImageView) findViewById(R.id.iv_reason_one);

		rl_reason_two = (RelativeLayout) findViewById(R.id.rl_reason_two);
		rl_reason_two.setOnClickListener(this);
		iv_reason_two = (ImageView) findViewById(R.id.iv_reason_two);

		rl_reason_three = (RelativeLayout) findViewById(R.id.rl_reason_three);
		rl_reason_three.setOnClickListener(this);
		iv_reason_three = (ImageView) findViewById(R.id.iv_reason_three);

		rl_reason_four = (RelativeLayout) findViewById(R.id.rl_reason_four);
		rl_reason_four.setOnClickListener(this);
		iv_reason_four = (ImageView) findViewById(R.id.iv_reason_four);

		rl_reason_five = (RelativeLayout) findViewById(R.id.rl_reason_five);
		rl_reason_five.setOnClickListener(this);
		iv_reason_five = (ImageView) findViewById(R.id.iv_reason_five);
	}

	/**
	 * 设置全部不选中
	 */
	private void setNoSelect() {
		// Resets all six markers so that only the row clicked afterwards shows as selected.
		iv_reason_one.setImageResource(R.drawable.select_white);
		iv_reason_two.setImageResource(R.drawable.select_white);
		iv_reason_three.setImageResource(R.drawable.select_white);
		iv_reason_four.setImageResource(R.drawable.select_white);
		iv_reason_five.setImageResource(R.drawable.select_white);
		ivReasonClose.setImageResource(R.drawable.select_white);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.dialog_count_input_cancel:
			dismiss();
			break;
		case R.id.dialog_count_input_sure:// 点击确认申请退款
			dismiss();
			if (isSelect) {
				// isDist chooses between requestRefund's parameters and the Refund31 request built
				// by requestNet.
				if(isDist){
					requestRefund();
				}else{
					requestNet(child_order_id, item_ids, type, reason);
				}
			} else {
				Toast.makeText(getContext(), "请选择申请退款理由", Toast.LENGTH_LONG)
						.show();
			}
			break;
		case R.id.rl_reason_one:// 我不想买了
			setNoSelect();
			iv_reason_one.setImageResource(R.drawable.select_red);
			isSelect = true;
			reason = "我不想买了";
			break;
		case R.id.rl_reason_two:// 商家不接待
			setNoSelect();
			iv_reason_two.setImageResource(R.drawable.select_red);
			isSelect = true;
			reason = "商家不接待";
			break;
		case R.id.rl_reason_three:// 其他平台价格更优惠
			setNoSelect();
			iv_reason_three.setImageResource(R.drawable.select_red);
			isSelect = true;
			reason = "其他平台价格更优惠";
			break;
		case R.id.rl_reason_four:// 信息填写错误重新拍
			setNoSelect();
			iv_reason_four.setImageResource(R.drawable.select_red);
			isSelect = true;
			reason = "信息填写错误重新拍";
			break;
		case R.id.rl_reason_five:// 其他原因
			setNoSelect();
			iv_reason_five.setImageResource(R.drawable.select_red);
			isSelect = true;
			reason = "其他原因";
			break;
		case R.id.rl_reason_close:// 商家关门
			setNoSelect();
			ivReasonClose.setImageResource(R.drawable.select_red);
			isSelect = true;
			reason = "商家关门";
			break;

		default:
			// Any other view id falls back to the first reason.
			setNoSelect();
			iv_reason_one.setImageResource(R.drawable.select_red);
			isSelect = true;
			reason = "我不想买了";
			break;
		}
	}
	private boolean isDist = false;

	private void requestRefund() {
		Map<String, String> para = new HashMap<>();
		// type "7" selects Dist with refundApply, and any other type selects Order with
		// RefundApplyDist. A null type throws here.
		if (type.equals("7")) {
			para.put("app", "Dist");
			para.put("class", "refundApply");
		}else{
			para.put("app", "Order");
			para.put("class", "RefundApplyDist");
		}
		para.put("sign", "123456");
		para.put("userid", User.getInstance().getUserid());
		para.put("child_order_id", child_order_id);
		// images and remark are sent empty, and the picked text goes under reason.
		para.put("images", "");
		para.put("remark", "");
		para.put("reason", reason);

		DataManager.getDataManager()
				.loadPostJsonInfo(
						"https://www.shop.example/apiSafe2/", para)
				.safeSubscribe(new HttpSubscriber<String>() {

					@Override
					public void onNext(String json) {
						// The reply's content is not inspected here; any reply that reaches onNext
						// shows the success message and updates the row.
						AutoDialog dialog = new AutoDialog(context);
						dialog.setContent("申请退款成功").show();
						adapter.updateItem(position);
						adapter.notifyDataSetChanged();
					}
				});
	}

	public void requestNet(String child_order_id, String item_ids, String type,
			String reason) {
		Map<String, String> para = new HashMap<>();
		para.put("app", "Order");
		para.put("class", "Refund31");
		para.put("sign", "123456");
		para.put("type", type);
		para.put("userid", User.getInstance().getUserid());
		para.put("child_order_id", child_order_id);
		para.put("item_ids", item_ids);
		// In this request the picked reason is sent under the remark key, together with item_ids
		// and type.
		para.put("remark", reason);

		DataManager
				.getDataManager()
				.loadPostJsonResponse(
						"https://www.shop.example/apiSafe2/", para)
				.safeSubscribe(new HttpSubscriber<String>() {
					@Override
					public void onNext(String t) {
						// Status handling happens in getDataFromNet.
						getDataFromNet(t);
					}
				});
	}

	private void getDataFromNet(String json) {
		// A null reply is reported as a timeout. Otherwise status "0" means success and any other
		// status shows the server's msg.
		if (json != null) {
			Gson gson = new Gson();
			JXQZHttpResponse bean = gson.fromJson(json,
					new TypeToken<JXQZHttpResponse>() {
					}.getType());
			if ("0".equals(bean.getStatus())) {
				AutoDialog dialog = new AutoDialog(context);
				dialog.setContent("申请退款成功").show();
				// updateItem followed by notifyDataSetChanged redraws the list with the changed
				// row.
				adapter.updateItem(position);
				adapter.notifyDataSetChanged();
			} else {
				Toast.makeText(context, bean.getMsg(), Toast.LENGTH_LONG).show();
			}
		} else {
			Toast.makeText(context, "连接超时", Toast.LENGTH_LONG).show();
		}
	}

}
