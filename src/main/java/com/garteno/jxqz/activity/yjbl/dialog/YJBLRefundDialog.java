/*
 * Shows a modal refund dialog where the user picks one of five refund reasons and confirms. A
 * confirmed pick is posted on the RxBus as an RxBusBean tagged "YJBLRefundDialog" carrying the
 * reason text, and the dialog closes. Each reason row click clears all five checkmarks through
 * setNoSelect, checks its own icon, stores its reason text and sets isSelect. An optional notice
 * given to the constructor is shown above the reasons, or hidden when empty. All views are bound
 * in onCreate, so onClick and setNoSelect depend on onCreate having run first.
 */
package com.garteno.jxqz.activity.yjbl.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.garteno.jxqz.R;
import com.garteno.jxqz.data.RxBusBean;

import core.http.RxBus;

public class YJBLRefundDialog extends Dialog implements android.view.View.OnClickListener {
	private TextView dialog_count_input_cancel;
	private TextView dialog_count_input_sure;
	private RelativeLayout rl_reason_one;
	private RelativeLayout rl_reason_two;
	private RelativeLayout rl_reason_three;
	private RelativeLayout rl_reason_four;
	private RelativeLayout rl_reason_five;
	private ImageView iv_reason_one;
	private ImageView iv_reason_two;
	private ImageView iv_reason_three;
	private ImageView iv_reason_four;
	private ImageView iv_reason_five;
	/**
	 * Text of the last picked reason; it stays null until a row is clicked and is only sent once
	 * isSelect is true.
	 */
	private String reason;
	/**
	 * Defaults to "" so the one-argument constructor leaves the notice hidden; the value must not
	 * be null, since onCreate calls notice.equals on it.
	 */
	private String notice = "";
	private TextView tv_refund_notice;
	/**
	 * Set true by the first reason click and never reset, so confirming works only after at least
	 * one pick.
	 */
	private boolean isSelect = false;

	public YJBLRefundDialog(Context context) {
		super(context, R.style.YJBLDialog);
	}

	public YJBLRefundDialog(Context context, String notice) {
		super(context, R.style.YJBLDialog);
		this.notice = notice;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_yjbl_refund_s);
		dialog_count_input_cancel = (TextView) findViewById(R.id.dialog_count_input_cancel);
		dialog_count_input_cancel.setOnClickListener(this);
		dialog_count_input_sure = (TextView) findViewById(R.id.dialog_count_input_sure);
		dialog_count_input_sure.setOnClickListener(this);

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
                tv_refund_notice = (TextView) findViewById(R.id.tv_refund_notice);
        // An empty notice uses GONE rather than INVISIBLE, so the notice view takes no layout
        // space.
        if(!notice.equals("")){
            tv_refund_notice.setVisibility(View.VISIBLE);
            tv_refund_notice.setText(notice);
        } else {
            tv_refund_notice.setVisibility(View.GONE);
        }
	}

	/**
	 * Resets all five icons to the unchecked drawable; every reason case calls this before
	 * checking its own icon, so at most one icon is ever shown checked.
	 */
	private void setNoSelect() {
		iv_reason_one.setImageResource(R.drawable.cb_yjbl_false);
		iv_reason_two.setImageResource(R.drawable.cb_yjbl_false);
		iv_reason_three.setImageResource(R.drawable.cb_yjbl_false);
		iv_reason_four.setImageResource(R.drawable.cb_yjbl_false);
		iv_reason_five.setImageResource(R.drawable.cb_yjbl_false);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.dialog_count_input_cancel:
				dismiss();
				break;
			case R.id.dialog_count_input_sure:
				// With no pick yet, the dialog stays open and only a long toast asking for a
				// reason is shown.
				if (isSelect) {
					// The dialog is dismissed first, then the tag and reason are published so any
					// RxBus subscriber matching this tag receives the chosen text.
					dismiss();
					RxBus.getDefault().send(new RxBusBean("YJBLRefundDialog", reason));
				} else {
					Toast.makeText(getContext(), "请选择申请退款理由", Toast.LENGTH_LONG).show();
				}
				break;
			// Example: tapping row two and then row four leaves only icon four checked and reason
			// holding row four's text, because each case overwrites reason.
			case R.id.rl_reason_one:
				setNoSelect();
				iv_reason_one.setImageResource(R.drawable.cb_yjbl_true);
				isSelect = true;
				reason = "多拍/拍错/不想要";
				break;
			case R.id.rl_reason_two:
				setNoSelect();
				iv_reason_two.setImageResource(R.drawable.cb_yjbl_true);
				isSelect = true;
				reason = "快递一直未送到";
				break;
			case R.id.rl_reason_three:
				setNoSelect();
				iv_reason_three.setImageResource(R.drawable.cb_yjbl_true);
				isSelect = true;
				reason = "空包裹/少货";
				break;
			case R.id.rl_reason_four:
				setNoSelect();
				iv_reason_four.setImageResource(R.drawable.cb_yjbl_true);
				isSelect = true;
				reason = "未按约定时间发货";
				break;
			case R.id.rl_reason_five:
				setNoSelect();
				iv_reason_five.setImageResource(R.drawable.cb_yjbl_true);
				isSelect = true;
				reason = "其他原因";
				break;
		}
	}


}
