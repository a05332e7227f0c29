/*
 * Shows a short message in a dialog that dismisses itself 1.5 seconds after show(). When
 * configured, it finishes a given activity with a slide transition once dismissed. setContent and
 * setOnDismiss only store values that onCreate reads, so they must be called before the first
 * show(), which is what runs onCreate. The timer started in show() is cancelled when the window
 * detaches.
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

public class AutoDialog extends Dialog implements
        DialogInterface.OnDismissListener, View.OnClickListener {
	private Context mContext;
	private Activity activity;
	private String content;
	private boolean onDismiss;
	private CountDownTimer timer;

	public AutoDialog(Context context) {
		super(context, R.style.Dialog);
		this.mContext = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.dialog_auto);
		TextView contentTv = (TextView) findViewById(R.id.dialog_auto_content);
		contentTv.setText(content);
		// The dismiss listener is attached only here, so it is attached only when both
		// setOnDismiss values are already set when onCreate runs.
		if (onDismiss && activity != null) {
			setOnDismissListener(this);
		}
	}

	@Override
	public void show() {
		// With a null context nothing is shown and no timer starts.
		if (mContext != null) {
			super.show();
			// Interval equals total, so onTick does nothing useful and onFinish dismisses after
			// 1500 ms.
			timer = new CountDownTimer(1500, 1500) {
				/**
				 * 在倒计时过程中调用
				 * 
				 * @param millisUntilFinished
				 */
				@Override
				public void onTick(long millisUntilFinished) {

				}

				/**
				 * 在完成倒计时时执行
				 */
				@Override
				public void onFinish() {
					AutoDialog.this.dismiss();
				}
			}.start();
		}
	}

	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Stops a pending dismiss for a window that is already gone and drops the reference.
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
	}

	@Override
	public void onClick(View v) {
		dismiss();
	}

	public AutoDialog setContent(String content) {
		this.content = content;
		return this;
	}

	public AutoDialog setOnDismiss(boolean onDismiss, Activity activity) {
		this.onDismiss = onDismiss;
		this.activity = activity;
		return this;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		if (activity != null) {
			// The transition call right after finish sets the animation used for leaving the
			// activity.
			activity.finish();
			activity.overridePendingTransition(R.anim.slide_in_left,
	                R.anim.slide_out_right);
		}
	}

}
