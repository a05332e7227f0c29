/*
 * Opens a category list screen on click and passes the key as the "type" extra. Category id "110"
 * goes to HouseAllClassfyActivity and any other id goes to AllClassifyActivity.
 */
package com.garteno.jxqz.listener;

import android.content.Context;
import android.view.View;

import com.garteno.jxqz.activity.AllClassifyActivity;
import com.garteno.jxqz.activity.HouseAllClassfyActivity;
import com.garteno.jxqz.utils.ABAppUtil;

/**
 * 顶部标题栏的监听类
 *
 *
 */
public class AllClassifyHeadTitleListener implements View.OnClickListener {

	private String key;
	private Context baseActivity;
	private String category_id;

	public AllClassifyHeadTitleListener(String key, Context baseActivity, String category_id) {
		this.key = key;
		this.category_id = category_id;
		this.baseActivity = baseActivity;
	}

	@Override
	public void onClick(View v) {
		// category_id must not be null, because equals is called on it.
		if (category_id.equals("110") ) {
			ABAppUtil.moveTo(baseActivity, HouseAllClassfyActivity.class,
					"type", key);
		}else {
			ABAppUtil.moveTo(baseActivity, AllClassifyActivity.class,
					"type", key);
		}

	}
}
