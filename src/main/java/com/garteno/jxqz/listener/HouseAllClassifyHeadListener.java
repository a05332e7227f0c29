/*
 * Opens a drop-down list of second-level category names under the tapped header and turns the
 * header's arrow to point up. The list is built once from the beans passed in: 全部 first, then each
 * bean's category name in order, so list position n maps to bean n-1. Item taps go to
 * HouseHeadListViewListener, which gets the same name list, beans and coordinates. A tap on the
 * bottom view closes the popup, and all touches pass through TouchInterceptorListener.
 */
package com.garteno.jxqz.listener;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.garteno.jxqz.R;
import com.garteno.jxqz.activity.HouseAllClassfyActivity;
import com.garteno.jxqz.adapter.HouseAllClassifyTitleAdapter;
import com.garteno.jxqz.http.bean.CommodityClassifyListSecondBean;

import java.util.ArrayList;
import java.util.List;

/** 
 * 描述 分类名称（头部）监听
 */
public class HouseAllClassifyHeadListener implements View.OnClickListener {
	private HouseAllClassfyActivity baseActivity;//上下文
	private TextView headTextView;//分类名称(头部)
	private PopupWindow popupWindow;//弹窗
	private GridView headListView;//分类名称
	private List<String> listHead;//分类名称
	private View viewBottom;//头部popu底部
	private List<CommodityClassifyListSecondBean> commodityClassifyListSecondBean;//分类二(添加全部用)
	private String lng;//经度
	private String lat;//纬度
	//构造方法中获取几个控件
	public HouseAllClassifyHeadListener(HouseAllClassfyActivity baseActivity, TextView headTextView, List<CommodityClassifyListSecondBean> commodityClassifyListSecondBean, String lng, String lat) {
		this.baseActivity = baseActivity;
		this.headTextView = headTextView;
		this.commodityClassifyListSecondBean = commodityClassifyListSecondBean;
		this.lng = lng;
		this.lat = lat;
	}

	@Override
	public void onClick(View view) {
		//修改上下箭头图片
		headTextView.setCompoundDrawablesWithIntrinsicBounds(0,0, R.drawable.up_arrow_picture, 0);
		// The arrow turns up before showing; the item listener turns it back down after a pick.
		showWindow(view);
	}
	
	/**
	 * 显示popuWindow
	 * @param v
	 */
	private void showWindow(View v) {
		// The first show inflates group_list and builds the name list; later shows reuse both, so
		// beans that change afterwards are not shown.
		if(popupWindow == null){
			View rootView=((LayoutInflater)baseActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.group_list,null);
			headListView = (GridView) rootView.findViewById(R.id.group_listView);
			viewBottom = rootView.findViewById(R.id.view_bottom);
			listHead = new ArrayList<String>();
			// With a null bean list, the GridView gets no adapter and listHead stays empty. For
			// example, beans named A and B give [全部, A, B].
			if(commodityClassifyListSecondBean != null){
				listHead.add("全部");
				for (int i = 0;i < commodityClassifyListSecondBean.size();i ++) {
					listHead.add(commodityClassifyListSecondBean.get(i).getCategory_name());
				}
				//分类名称适配器
				HouseAllClassifyTitleAdapter houseAllClassifyTitleAdapter = new HouseAllClassifyTitleAdapter(baseActivity, listHead);
				headListView.setAdapter(houseAllClassifyTitleAdapter);
			}
			//设置popupWindow的高度和宽度
			@SuppressWarnings("deprecation")
			int width = ((WindowManager) baseActivity.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
			@SuppressWarnings("deprecation")
			int height = ((WindowManager) baseActivity.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getHeight();
			// The popup is the size of the full display.
			popupWindow = new PopupWindow(rootView,width,height);
		}
		//设置popupWindow的焦点
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		//相应用户触摸
		popupWindow.setTouchInterceptor(new TouchInterceptorListener(baseActivity, headTextView)); 
		//实例化一个BitmapDrawable透明背景
		BitmapDrawable dw = new BitmapDrawable();
		// The listeners below are recreated on every show and bound to the same popupWindow
		// instance.
		popupWindow.setBackgroundDrawable(dw);
		// The popup is anchored directly under v with no offset.
		popupWindow.showAsDropDown(v,0,0);
		//分类项目监听
		headListView.setOnItemClickListener(new HouseHeadListViewListener(listHead, headTextView, baseActivity, popupWindow, commodityClassifyListSecondBean, lng, lat));
		//弹窗点击消失监听
		viewBottom.setOnClickListener(new AllClassifyBottomDismissListener(popupWindow));
	}

}
