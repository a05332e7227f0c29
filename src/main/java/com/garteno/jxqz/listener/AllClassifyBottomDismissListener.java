/*
 * Closes the given popup window when the clicked view is tapped; AllClassifyHeadListener attaches
 * it to the popup's bottom view.
 */
package com.garteno.jxqz.listener;

import android.view.View;
import android.widget.PopupWindow;

/**
 * 全部分类底部view监听器
 *
 *
 */
public class AllClassifyBottomDismissListener implements View.OnClickListener {
	private PopupWindow popupWindow;

	public AllClassifyBottomDismissListener(PopupWindow popupWindow) {
		this.popupWindow = popupWindow;
	}

	@Override
	public void onClick(View v) {
		/** 消除popView */
		popupWindow.dismiss();
	}
}
