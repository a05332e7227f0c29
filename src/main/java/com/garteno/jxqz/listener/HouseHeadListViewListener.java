/*
 * Handles a pick in the category drop-down. It copies the picked name into the header, resets the
 * activity's five sort headers, and asks the activity to load data for the chosen category. The
 * name list has 全部 at position 0 followed by the beans' names, so position 0 uses the first bean's
 * parent ID and position n uses bean n-1's own category ID. Afterwards the popup is dismissed and
 * the header arrow turned down.
 */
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
	private HouseAllClassfyActivity houseAllClassfyActivity;//上下文
	private List<CommodityClassifyListSecondBean> commodityClassifyListSecondBean;//分类二(添加全部用)
	private String lng;//经度
	private String lat;//纬度
	//构造方法中获取分类名称，popu弹窗，上下文，textView
	public HouseHeadListViewListener(List<String> listHead,TextView headTextView,HouseAllClassfyActivity houseAllClassfyActivity,PopupWindow popupWindow, List<CommodityClassifyListSecondBean> commodityClassifyListSecondBean, String lng, String lat) {
		this.listHead = listHead;
		this.headTextView = headTextView;
		this.houseAllClassfyActivity = houseAllClassfyActivity;
		this.popupWindow = popupWindow;
		this.commodityClassifyListSecondBean = commodityClassifyListSecondBean;
		this.lng = lng;
		this.lat = lat;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		//设置头部分类名称
		headTextView.setText(listHead.get(position));
			
		// Every sort header's arrow is reset to the down image, the area text turns style_red and
		// the other four font_black, and all five setaBoolean flags are set to false, so a new
		// category starts with only the area column marked.
		houseAllClassfyActivity.getAreaTextView().setCompoundDrawablesWithIntrinsicBounds(0,0, R.drawable.down_picture, 0);
		houseAllClassfyActivity.getTimeTextView().setCompoundDrawablesWithIntrinsicBounds(0,0, R.drawable.down_picture, 0);
		houseAllClassfyActivity.getPriceTextView().setCompoundDrawablesWithIntrinsicBounds(0,0, R.drawable.down_picture, 0);
		houseAllClassfyActivity.getEvaluateTextView().setCompoundDrawablesWithIntrinsicBounds(0,0, R.drawable.down_picture, 0);
		houseAllClassfyActivity.getSalesVolumeTextView().setCompoundDrawablesWithIntrinsicBounds(0,0, R.drawable.down_picture, 0);
			
		houseAllClassfyActivity.getAreaTextView().setTextColor(view.getResources().getColor(R.color.style_red));
		houseAllClassfyActivity.getTimeTextView().setTextColor(view.getResources().getColor(R.color.font_black));
		houseAllClassfyActivity.getPriceTextView().setTextColor(view.getResources().getColor(R.color.font_black));
		houseAllClassfyActivity.getEvaluateTextView().setTextColor(view.getResources().getColor(R.color.font_black));
		houseAllClassfyActivity.getSalesVolumeTextView().setTextColor(view.getResources().getColor(R.color.font_black));
		houseAllClassfyActivity.setaBooleanArea(false);
		houseAllClassfyActivity.setaBooleanTime(false);
		houseAllClassfyActivity.setaBooleanEvaluate(false);
		houseAllClassfyActivity.setaBooleanPrice(false);
		houseAllClassfyActivity.setaBooleanSalesVolume(false);
			
		//如果点击全部，用父分类ID请求网络
		if(position == 0){
			// 全部 needs commodityClassifyListSecondBean to hold at least one entry, because that
			// entry's parent_id stands for the whole parent category. Order and sort are reset to
			// 1 only in this branch.
			houseAllClassfyActivity.setOrder("1");
			houseAllClassfyActivity.setSort("1");
			houseAllClassfyActivity.setCategory_id(commodityClassifyListSecondBean.get(0).getParent_id());
			houseAllClassfyActivity.requestNet(commodityClassifyListSecondBean.get(0).getParent_id(), "", "1", "1", "2",lng,lat);
		}else{
			//点击其他，用所点分类的ID请求
			commodityClassifyListSecondBean.get(position - 1).getCategory_id();
			// For example, with the list [全部, A, B], a tap on B at position 2 reads bean index 1.
			// This branch sends the request before setCategory_id, the reverse of the branch
			// above, and leaves order and sort as they were.
			houseAllClassfyActivity.requestNet(commodityClassifyListSecondBean.get(position - 1).getCategory_id(), "", "1", "1", "2",lng,lat);
			houseAllClassfyActivity.setCategory_id(commodityClassifyListSecondBean.get(position - 1).getCategory_id());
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
