/*
 * Shows a long toast on the hosting activity whenever the favourite checkbox changes state, with
 * one message when it becomes checked and another when it becomes unchecked. Nothing else is
 * stored or sent.
 */
package com.garteno.jxqz.listener;

import android.widget.CompoundButton;
import android.widget.Toast;

import com.garteno.jxqz.base.BaseActivity;

/**
 * 商品详情中收藏的点击事件
 */

public class ShopDetailCollectCheckboxListener implements CompoundButton.OnCheckedChangeListener {

	private BaseActivity activity;

	public ShopDetailCollectCheckboxListener(BaseActivity baseActivity) {
		activity = baseActivity;
	}

	@Override
	public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
		if (isChecked) {
			Toast.makeText(activity, "收藏成功", Toast.LENGTH_LONG).show();
		} else {
			Toast.makeText(activity, "取消收藏", Toast.LENGTH_LONG).show();
		}
	}
}
