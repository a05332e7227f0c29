package com.garteno.jxqz.listener;

import android.view.View;
import android.widget.AdapterView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.garteno.jxqz.R;
import com.garteno.jxqz.activity.HouseAllClassfyActivity;
import com.garteno.jxqz.http.bean.CommodityClassifyListSecondBean;

import java.util.List;

/** 
 * 描述 头部分类名称监听
 */
public class HouseHeadListViewListener implements AdapterView.OnItemClickListener {
	private List<String> listHead;//分类名称
	private PopupWindow popupWindow;//弹窗
	private TextView headTextView;//分类名称(头部)
	private HouseAllClassfyActivity allClassifyActivity;//上下文
	private List<CommodityClassifyListSecondBean> commodityClassifyListSecondBean;//分类二(添加全部用)
	private String lng;//经度
	private String lat;//纬度
	//构造方法中获取分类名称，popu弹窗，上下文，textView
	public HouseHeadListViewListener(List<String> listHead,TextView headTextView,HouseAllClassfyActivity allClassifyActivity,PopupWindow popupWindow, List<CommodityClassifyListSecondBean> commodityClassifyListSecondBean, String lng, String lat) {
		this.listHead = listHead;
		this.headTextView = headTextView;
		this.allClassifyActivity = allClassifyActivity;
		this.popupWindow = popupWindow;
		this.commodityClassifyListSecondBean = commodityClassifyListSecondBean;
		this.lng = lng;
		this.lat = lat;
	}

	/**
	 * Picking a category resets the sort headers to their default look: all arrows down, area in
	 * red and the rest black, all sort flags false. It then reloads the list.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		//设置头部分类名称
		headTextView.setText(listHead.get(position));
			
		allClassifyActivity.getAreaTextView().setCompoundDrawablesWithIntrinsicBounds(0,0, R.drawable.down_picture, 0);
		allClassifyActivity.getTimeTextView().setCompoundDrawablesWithIntrinsicBounds(0,0, R.drawable.down_picture, 0);
		allClassifyActivity.getPriceTextView().setCompoundDrawablesWithIntrinsicBounds(0,0, R.drawable.down_picture, 0);
		allClassifyActivity.getEvaluateTextView().setCompoundDrawablesWithIntrinsicBounds(0,0, R.drawable.down_picture, 0);
		allClassifyActivity.getSalesVolumeTextView().setCompoundDrawablesWithIntrinsicBounds(0,0, R.drawable.down_picture, 0);
			
		allClassifyActivity.getAreaTextView().setTextColor(view.getResources().getColor(R.color.style_red));
		allClassifyActivity.getTimeTextView().setTextColor(view.getResources().getColor(R.color.font_black));
		allClassifyActivity.getPriceTextView().setTextColor(view.getResources().getColor(R.color.font_black));
		allClassifyActivity.getEvaluateTextView().setTextColor(view.getResources().getColor(R.color.font_black));
		allClassifyActivity.getSalesVolumeTextView().setTextColor(view.getResources().getColor(R.color.font_black));
		allClassifyActivity.setaBooleanArea(false);
		allClassifyActivity.setaBooleanTime(false);
		allClassifyActivity.setaBooleanEvaluate(false);
		allClassifyActivity.setaBooleanPrice(false);
		allClassifyActivity.setaBooleanSalesVolume(false);
			
		//如果点击全部，用父分类ID请求网络
		if(position == 0){
			// Order and sort are reset to "1" only on the 全部 path.
			allClassifyActivity.setOrder("1");
			allClassifyActivity.setSort("1");
			allClassifyActivity.setCategory_id(commodityClassifyListSecondBean.get(0).getParent_id());
			allClassifyActivity.requestNet(commodityClassifyListSecondBean.get(0).getParent_id(), "", "1", "1", "2",lng,lat);
		}else{
			//点击其他，用所点分类的ID请求
			commodityClassifyListSecondBean.get(position - 1).getCategory_id();
			// Subtracting 1 undoes the 全部 offset; position 3 maps to bean 2.
			allClassifyActivity.requestNet(commodityClassifyListSecondBean.get(position - 1).getCategory_id(), "", "1", "1", "2",lng,lat);
			allClassifyActivity.setCategory_id(commodityClassifyListSecondBean.get(position - 1).getCategory_id());
		}
	
		//弹窗不为空
		if(popupWindow != null){
			//修改箭头方向向下
			headTextView.setCompoundDrawablesWithIntrinsicBounds(0,0, R.drawable.down_arrow_picture, 0);
			//弹窗消失
			popupWindow.dismiss();
		}
	}
}
