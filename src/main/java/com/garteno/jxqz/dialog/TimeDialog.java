/*
 * Shows a titled message dialog that closes itself three seconds after show() and, when set up for
 * it, finishes a given activity with a slide transition on close. Call setContent, setTitle and
 * setOnDismiss before the first show, because onCreate copies title and content into the views and
 * registers the dismiss listener only once. The countdown is kept in timer and cancelled when the
 * window detaches, so closing the dialog earlier stops the pending auto-dismiss.
 */
package com.garteno.jxqz.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.TextView;

import com.garteno.jxqz.R;

public class TimeDialog extends Dialog implements DialogInterface.OnDismissListener,View.OnClickListener {
	private Context context;

	private String content;
	private String title;
	private Activity activity;
	private boolean onDismiss;
	private CountDownTimer timer;

	public TimeDialog(Context context) {
		super(context, R.style.Dialog);
		this.context = context;
	}



	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_auto_time);
		TextView tv_dialog_title = (TextView) findViewById(R.id.tv_dialog_title);
		TextView tv_content = (TextView) findViewById(R.id.dialog_auto_content);
		tv_content.setText(content);
		tv_dialog_title.setText(title);
		// The listener is attached only when setOnDismiss passed true together with a non-null
		// activity; otherwise dismissing leaves the host screen open.
		if (onDismiss){
			if (activity!=null){
				setOnDismissListener(this);
			}
		}
	}


	@Override
	public void show() {
		if (context != null) {
			super.show();
			// 3000 ms in total with 1500 ms ticks; the ticks do nothing and only onFinish matters,
			// where the dialog dismisses itself.
			timer = new CountDownTimer(3000,1500) {
				@Override
				public void onTick(long millisUntilFinished) {
				}
				@Override
				public void onFinish() {
					dismiss();
				}
			}.start();
		}
	}

	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
	}

	@Override
	public void onClick(View v) {
		dismiss();
	}
	public TimeDialog setContent(String content){
		this.content = content;
		return this;
	}
	public TimeDialog setTitle(String title){
		this.title = title;
		return this;
	}

	public TimeDialog setOnDismiss(boolean onDismiss,Activity activity) {
		this.onDismiss= onDismiss;
		this.activity = activity;
		return this;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		if (activity!=null){
			// overridePendingTransition comes right after finish so the slide animation applies to
			// this exit.
			activity.finish();
			activity.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
		}
	}
}
