/*
 * Click handler for a shop information area: it keeps the context and store id given at
 * construction and, on click, opens StoreAllActivity through ABAppUtil.moveTo, passing the id
 * under the "store_id" key.
 */
package com.garteno.jxqz.listener;

import android.content.Context;
import android.view.View;

import com.garteno.jxqz.module.store.StoreAllActivity;
import com.garteno.jxqz.utils.ABAppUtil;

/**
 * 点击店铺信息跳转到店铺的详情界面
 */
public class ShopInformationListener implements View.OnClickListener {
	private Context context;
	private String store_id;
	public ShopInformationListener(Context context, String store_id) {
		this.context = context;
		this.store_id = store_id;
	}

	@Override
	public void onClick(View v) {
		ABAppUtil.moveTo(context, StoreAllActivity.class, "store_id", store_id);
	}
}
