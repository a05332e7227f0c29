/*
 * Opens a drop-down of category titles under the clicked header and wires up its item and
 * bottom-area clicks. A click swaps the header's right drawable to the up arrow, then showWindow
 * builds the popup once. It fills a grid with "全部" followed by each second-level category name and
 * sizes the popup to the display's width and height. Later clicks reuse that popup and title list.
 * Each show installs a touch interceptor, an item listener that gets the titles, header text,
 * popup, categories and coordinates, and a bottom-view listener that dismisses the popup.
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
import com.garteno.jxqz.activity.AllClassifyActivity;
import com.garteno.jxqz.adapter.AllClassifyTitleAdapter;
import com.garteno.jxqz.http.bean.CommodityClassifyListSecondBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 点击头部的监听类
 *
 */
public class AllClassifyHeadListener implements View.OnClickListener {

	/**
	 * headListView, popupWindow, viewBottom and listHead are created together on the first
	 * showWindow call and reused on every later call.
	 */
	private GridView headListView;
	private PopupWindow popupWindow;
	private View viewBottom;// popwindow底部
	private List<String> listHead;
	private AllClassifyActivity baseActivity;
	private TextView headTextView;
	private List<CommodityClassifyListSecondBean> commodityClassifyListSecondBean;
	private String lng;//经度
	private String lat;//纬度

	public AllClassifyHeadListener(AllClassifyActivity baseActivity,
			TextView headTextView, List<CommodityClassifyListSecondBean> commodityClassifyListSecondBean, String lng, String lat) {
		this.baseActivity = baseActivity;
		this.headTextView = headTextView;
		this.commodityClassifyListSecondBean = commodityClassifyListSecondBean;
		this.lng = lng;
		this.lat = lat;
	}

	@Override
	public void onClick(View v) {
		headTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0,
				R.drawable.up_arrow_picture, 0);
		showWindow(v);
	}

	/**
	 * 展示popwindow
	 *
	 * @param v
	 */
	@SuppressWarnings("deprecation")
	private void showWindow(View v) {

		// Only the first click inflates the layout and reads the category list, so later changes
		// to that list do not reach the titles.
		if (popupWindow == null) {
			LayoutInflater layoutInflater = (LayoutInflater) baseActivity
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View popView = layoutInflater.inflate(R.layout.group_list, null);
			headListView = (GridView) popView.findViewById(R.id.group_listView);
			viewBottom = popView.findViewById(R.id.view_bottom);

			listHead = new ArrayList<String>();
			// With a null category list the grid gets no adapter and listHead stays empty.
			if (commodityClassifyListSecondBean != null) {
				// Because "全部" goes first, category i appears at index i + 1 in listHead.
				listHead.add("全部");
				for (int i = 0; i < commodityClassifyListSecondBean.size(); i++) {
					listHead.add(commodityClassifyListSecondBean.get(i).getCategory_name());
				}
				headListView.setAdapter(new AllClassifyTitleAdapter(
						baseActivity, listHead));
			}
			
			
			@SuppressWarnings("deprecation")
			int width = ((WindowManager) baseActivity
					.getSystemService(Context.WINDOW_SERVICE))
					.getDefaultDisplay().getWidth();
			@SuppressWarnings("deprecation")
			int height = ((WindowManager) baseActivity
					.getSystemService(Context.WINDOW_SERVICE))
					.getDefaultDisplay().getHeight();
			// The popup is sized to the full display width and height.
			popupWindow = new PopupWindow(popView, width, height);
		}
		// Setting focus, outside touch and a background drawable together lets the PopupWindow
		// close on taps outside it and on the back key.
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setTouchInterceptor(new TouchInterceptorListener(
				baseActivity, headTextView));
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		// The listeners below are set after showing and replaced on every click, and each new one
		// gets the same popup and title list.
		popupWindow.showAsDropDown(v, 0, 0);
		/** popwindow消除监听器 */
		headListView.setOnItemClickListener(new HeadListViewListener(listHead,
				headTextView, baseActivity, popupWindow, commodityClassifyListSecondBean, lng, lat));
		viewBottom.setOnClickListener(new AllClassifyBottomDismissListener(
				popupWindow));
	}
}
