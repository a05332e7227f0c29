/*
 * Forwards a click on a merchant group's checkbox to the adapter's IsCheck callback, passing this
 * group's index and the box's state after the click.
 */
package com.garteno.jxqz.listener;

import android.os.Handler;
import android.view.View;
import android.widget.CheckBox;

import com.garteno.jxqz.adapter.ShoppingCarAdapter;

public class ShoppingCarGroupCheckBoxListener implements View.OnClickListener {
	private ShoppingCarAdapter.IsCheck isCheck;
	private int groupPosition;
	private Handler handler;

	public ShoppingCarGroupCheckBoxListener(ShoppingCarAdapter.IsCheck isCheck, Handler handler, int groupPosition) {
		this.isCheck = isCheck;
		this.groupPosition = groupPosition;
		this.handler = handler;
	}

	@Override
	public void onClick(View view) {
		CheckBox checkBox = (CheckBox) view;
		// A CheckBox toggles itself before its click listener runs, so isChecked() already gives
		// the new state.
		if (checkBox.isChecked()) {
			isCheck.isCheckGroup(groupPosition, true);
		} else {
			isCheck.isCheckGroup(groupPosition, false);
		}

	}

}
