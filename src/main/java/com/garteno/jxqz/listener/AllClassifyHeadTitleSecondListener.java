/*
 * Opens the category screen for one second-level category on click. It picks
 * HouseAllClassfyActivity when that entry's parent id is "110" and AllClassifyActivity otherwise.
 * Both branches put the same extras: type "全部", the category id under the key "全部", the name under
 * HEAD and the parent id under PRINT.
 */
package com.garteno.jxqz.listener;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.garteno.jxqz.activity.AllClassifyActivity;
import com.garteno.jxqz.activity.HouseAllClassfyActivity;
import com.garteno.jxqz.http.bean.CommodityClassifyListSecondBean;

import java.util.List;

public class AllClassifyHeadTitleSecondListener implements View.OnClickListener{

	
	/**
	 * Index into the shared category list. The list is read only when the click happens, so it
	 * must still hold this index then.
	 */
	private int position;
	private List<CommodityClassifyListSecondBean> commodityClassifyListSecondBean;
	private Context context;
	public AllClassifyHeadTitleSecondListener(int position, List<CommodityClassifyListSecondBean> commodityClassifyListSecondBean, Context context) {
		this.position = position;
		this.commodityClassifyListSecondBean = commodityClassifyListSecondBean;
		this.context = context;
	}
	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		// Putting the constant first means a null parent id leads to AllClassifyActivity instead
		// of throwing.
		if ("110".equals(commodityClassifyListSecondBean.get(position).getParent_id())) {
			intent.setClass(context, HouseAllClassfyActivity.class);
			intent.putExtra("type", "全部");
			intent.putExtra("全部", commodityClassifyListSecondBean.get(position).getCategory_id());
			intent.putExtra("HEAD", commodityClassifyListSecondBean.get(position).getCategory_name());
			intent.putExtra("PRINT", commodityClassifyListSecondBean.get(position).getParent_id());
			context.startActivity(intent);
		}else {
			intent.setClass(context, AllClassifyActivity.class);
			intent.putExtra("type", "全部");
			intent.putExtra("全部", commodityClassifyListSecondBean.get(position).getCategory_id());
			intent.putExtra("HEAD", commodityClassifyListSecondBean.get(position).getCategory_name());
			intent.putExtra("PRINT", commodityClassifyListSecondBean.get(position).getParent_id());
			context.startActivity(intent);
		}
	}

}
