/*
 * Shows a full-screen drop-down of category names under the clicked header. On click the header's
 * arrow switches to the up icon and showWindow runs. The first call builds the PopupWindow and
 * fills a GridView with a leading all entry followed by each category name; later clicks reuse
 * that window. On each show the touch interceptor, the item-click listener and the bottom-area
 * dismiss listener are attached again. Item clicks go to SpringFestivalHeadListViewListener.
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
import com.garteno.jxqz.activity.SpringFestivalAllClassifyActivity;
import com.garteno.jxqz.adapter.AllClassifyTitleAdapter;
import com.garteno.jxqz.http.bean.CommodityClassifyListBean;

import java.util.ArrayList;
import java.util.List;

public class SpringFestivalClassifyHeadListener implements View.OnClickListener {
	/**
	 * Created lazily on the first click and then kept, so the inflated layout and listHead are
	 * built only once.
	 */
	private PopupWindow popupWindow;
	private TextView headTextView;
	private SpringFestivalAllClassifyActivity baseActivity;
	private GridView headListView;
	/**
	 * Entry 0 is the all label and entry i is category i-1; SpringFestivalHeadListViewListener
	 * relies on this offset.
	 */
	private List<String> listHead;
	private View viewBottom;
	private List<CommodityClassifyListBean> commodityClassifyListSecondBean;
	private String lng;
	private String lat;


	public SpringFestivalClassifyHeadListener(SpringFestivalAllClassifyActivity baseActivity, TextView headTextView, List<CommodityClassifyListBean>
			commodityClassifyListSecondBean, String lng, String lat) {
		this.baseActivity = baseActivity;
		this.headTextView = headTextView;
		this.commodityClassifyListSecondBean = commodityClassifyListSecondBean;
		this.lng = lng;
		this.lat = lat;
	}

	@Override
	public void onClick(View v) {
		headTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.up_arrow_picture, 0);
		showWindow(v);
	}

	private void showWindow(View parent) {
		if (popupWindow == null) {
			LayoutInflater layoutInflater = (LayoutInflater) baseActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View view = layoutInflater.inflate(R.layout.group_list, null);
			headListView = (GridView) view.findViewById(R.id.group_listView);
			viewBottom = view.findViewById(R.id.view_bottom);
			listHead = new ArrayList<String>();
			// With a null category list the grid gets no adapter and listHead stays empty.
			if (commodityClassifyListSecondBean!=null) {
				listHead.add("全部");
				for (int i = 0; i < commodityClassifyListSecondBean.size(); i++) {
					listHead.add(commodityClassifyListSecondBean.get(i).getCategory_name());
				}
				headListView.setAdapter(new AllClassifyTitleAdapter(baseActivity, listHead));// 设置适配器
			}
			WindowManager windowManager = (WindowManager) baseActivity.getSystemService(Context.WINDOW_SERVICE);
			// The popup is sized to the full display width and height.
			int mScreenWidth = windowManager.getDefaultDisplay().getWidth(); // 获取屏幕的宽度
			int mScreenHeight = windowManager.getDefaultDisplay().getHeight(); // 获取屏幕的高度
			popupWindow = new PopupWindow(view, mScreenWidth, mScreenHeight);
		}

		// Focus and outside-touch settings are reapplied on every show, not just on creation.
		popupWindow.setFocusable(true);// 获得焦点
		popupWindow.setOutsideTouchable(true);
		popupWindow.setTouchInterceptor(new TouchInterceptorListener(baseActivity, headTextView));// 设置监听

		popupWindow.setBackgroundDrawable(new BitmapDrawable());// 设置背景

		// 显示PopupWindow
		popupWindow.showAsDropDown(parent, 0, 0);

		// New listeners are made per show, but they share the listHead built on the first open, so
		// it reflects the categories as they were then.
		headListView.setOnItemClickListener(new SpringFestivalHeadListViewListener(listHead, headTextView, baseActivity, popupWindow,
				commodityClassifyListSecondBean, lng, lat));

		// Tapping the bottom view closes the popup through AllClassifyBottomDismissListener.
		viewBottom.setOnClickListener(new AllClassifyBottomDismissListener(popupWindow));
	}

}
