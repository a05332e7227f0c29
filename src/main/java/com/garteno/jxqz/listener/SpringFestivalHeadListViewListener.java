/*
 * Applies a choice from the category drop-down. The header takes the chosen label. The activity's
 * sort headers are reset: all get down arrows, area turns red and the rest black, and all five
 * flags become false. A fresh request is then sent for the chosen category. Position 0 maps to the
 * parent id of the first category and also sets order and sort to "1"; position n maps to category
 * n-1. Finally the popup is dismissed and the header's arrow turns back down.
 */
package com.garteno.jxqz.listener;

import android.view.View;
import android.widget.AdapterView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.garteno.jxqz.R;
import com.garteno.jxqz.activity.SpringFestivalAllClassifyActivity;
import com.garteno.jxqz.http.bean.CommodityClassifyListBean;

import java.util.List;

public class SpringFestivalHeadListViewListener implements AdapterView.OnItemClickListener {

	private List<String> listHead;
	private TextView headTextView;
	private SpringFestivalAllClassifyActivity allClassifyActivity;
	private PopupWindow popupWindow;
	private List<CommodityClassifyListBean> commodityClassifyListSecondBean;
	private String lng;
	private String lat;

	public SpringFestivalHeadListViewListener(List<String> listHead, TextView headTextView, SpringFestivalAllClassifyActivity allClassifyActivity,
			PopupWindow popupWindow, List<CommodityClassifyListBean> commodityClassifyListSecondBean, String lng, String lat) {
		this.listHead = listHead;
		this.headTextView = headTextView;
		this.allClassifyActivity = allClassifyActivity;
		this.popupWindow = popupWindow;
		this.commodityClassifyListSecondBean = commodityClassifyListSecondBean;
		this.lng = lng;
		this.lat = lat;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// listHead runs one ahead of the category list because its first entry is the all label.
		headTextView.setText(listHead.get(position));
		allClassifyActivity.getAreaTextView().setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.down_picture,0);
		allClassifyActivity.getTimeTextView().setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.down_picture,0);
		allClassifyActivity.getPriceTextView().setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.down_picture,0);
		allClassifyActivity.getEvaluateTextView().setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.down_picture,0);
		allClassifyActivity.getSalesVolumeTextView().setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.down_picture,0);
		allClassifyActivity.getAreaTextView().setTextColor(view.getResources().getColor(R.color.style_red));
		allClassifyActivity.getTimeTextView().setTextColor(view.getResources().getColor(R.color.font_black));
		allClassifyActivity.getPriceTextView().setTextColor(view.getResources().getColor(R.color.font_black));
		allClassifyActivity.getEvaluateTextView().setTextColor(view.getResources().getColor(R.color.font_black));
		allClassifyActivity.getSalesVolumeTextView().setTextColor(view.getResources().getColor(R.color.font_black));

		// The five toggles are cleared together with the arrow and colour reset above, so every
		// sort header starts from its unselected state.
		allClassifyActivity.setaBooleanArea(false);
		allClassifyActivity.setaBooleanTime(false);
		allClassifyActivity.setaBooleanEvaluate(false);
		allClassifyActivity.setaBooleanPrice(false);
		allClassifyActivity.setaBooleanSalesVolume(false);

		//重新请求网络
		if(position==0){

			// "全部" reloads using the parent id of entry 0. This needs at least one category, or
			// get(0) throws IndexOutOfBoundsException.
			allClassifyActivity.setOrder("1");
			allClassifyActivity.setSort("1");
			allClassifyActivity.setCategory_id(commodityClassifyListSecondBean.get(0).getParent_id());
			String category_id = commodityClassifyListSecondBean.get(0).getParent_id();
			// Besides category_id and the coordinates, both branches pass the same fixed
			// arguments.
			allClassifyActivity.requestNet(category_id,"","1","1","2",lng,lat);
		}else {

			// E.g. position 3 picks category index 2.
			String category_id = commodityClassifyListSecondBean.get(position-1).getCategory_id();
			allClassifyActivity.requestNet(category_id,"","1","1","2",lng,lat);
			// In this branch the request is sent before setCategory_id, the reverse of the
			// position-0 branch.
			allClassifyActivity.setCategory_id(commodityClassifyListSecondBean.get(position-1).getCategory_id());
		}



		// Only the dismissal and the arrow change depend on popupWindow; the label, header reset
		// and request above always run.
		if (popupWindow != null) {
			headTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.down_arrow_picture, 0);
			popupWindow.dismiss();
		}

	}
}
