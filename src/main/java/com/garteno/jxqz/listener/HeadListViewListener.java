/*
 * Handles a tap on an entry of the all-categories header list. It copies the entry's label into
 * the header view and resets the five sort tabs of AllClassifyActivity, both their look and their
 * boolean flags. It then stores the chosen category id in the activity and asks it to reload
 * through requestNet. The header list and the bean list are offset by one: header position 0
 * stands for the parent category, and any later position p maps to bean p - 1. The popup holding
 * the list, if there is one, is dismissed last.
 */
package com.garteno.jxqz.listener;

import android.view.View;
import android.widget.AdapterView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.garteno.jxqz.R;
import com.garteno.jxqz.activity.AllClassifyActivity;
import com.garteno.jxqz.http.bean.CommodityClassifyListSecondBean;

import java.util.List;

/**
 * 全部分类界面头部listView的item点击事件
 */
public class HeadListViewListener implements AdapterView.OnItemClickListener {
    /**
     * Labels indexed directly by the tapped position, so this list must have an entry for every
     * row the adapter shows.
     */
    private List<String> listHead;
    private android.widget.TextView headTextView;
    private com.garteno.jxqz.activity.AllClassifyActivity allClassifyActivity;
    private android.widget.PopupWindow popupWindow;
    /**
     * Subcategory beans with one bean per header row after the first. For example, tapping header
     * position 3 uses bean 2.
     */
    private java.util.List<com.garteno.jxqz.http.bean.CommodityClassifyListSecondBean> commodityClassifyListSecondBean;
    /**
     * Longitude and latitude are passed unchanged to every requestNet call made from this
     * listener.
     */
    private String lng;
    private String lat;

    public HeadListViewListener(List<String> listHead, TextView headTextView, AllClassifyActivity allClassifyActivity, PopupWindow popupWindow, List<CommodityClassifyListSecondBean> commodityClassifyListSecondBean, String lng, String lat) {
        this.listHead = listHead;
        this.headTextView = headTextView;
        this.allClassifyActivity = allClassifyActivity;
        this.popupWindow = popupWindow;
        this.commodityClassifyListSecondBean = commodityClassifyListSecondBean;
        this.lng = lng;
        this.lat = lat;
    }

    //item点击监听
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The header shows the chosen label before the new request goes out.
        headTextView.setText(listHead.get(position));
        // All five sort tabs get the same down_picture icon, so none of them keeps the icon of an
        // earlier sort.
        allClassifyActivity.getAreaTextView().setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.down_picture, 0);
        allClassifyActivity.getTimeTextView().setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.down_picture, 0);
        allClassifyActivity.getPriceTextView().setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.down_picture, 0);
        allClassifyActivity.getEvaluateTextView().setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.down_picture, 0);
        allClassifyActivity.getSalesVolumeTextView().setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.down_picture, 0);
        // The area tab is coloured style_red while the other four go back to font_black.
        allClassifyActivity.getAreaTextView().setTextColor(view.getResources().getColor(R.color.style_red));
        allClassifyActivity.getTimeTextView().setTextColor(view.getResources().getColor(R.color.font_black));
        allClassifyActivity.getPriceTextView().setTextColor(view.getResources().getColor(R.color.font_black));
        allClassifyActivity.getEvaluateTextView().setTextColor(view.getResources().getColor(R.color.font_black));
        allClassifyActivity.getSalesVolumeTextView().setTextColor(view.getResources().getColor(R.color.font_black));
        // The activity's five tab flags are cleared so that the next tap on any tab starts again
        // from false.
        allClassifyActivity.setaBooleanArea(false);
        allClassifyActivity.setaBooleanTime(false);
        allClassifyActivity.setaBooleanEvaluate(false);
        allClassifyActivity.setaBooleanPrice(false);
        allClassifyActivity.setaBooleanSalesVolume(false);
        // Position 0 queries the parent category, read from bean 0, so the bean list needs at
        // least one entry here.
        if (position == 0) {
            // Only the parent-category branch sets order and sort; the subcategory branch keeps
            // whatever values the activity already holds.
            allClassifyActivity.setOrder("5");
            allClassifyActivity.setSort("1");
            allClassifyActivity.setCategory_id(commodityClassifyListSecondBean.get(0).getParent_id());
            // Apart from the id, both branches pass the same fixed arguments, along with the
            // stored coordinates.
            allClassifyActivity.requestNet(commodityClassifyListSecondBean.get(0).getParent_id(), "", "1", "5", "2", lng, lat);
        } else {
            // Subtracting 1 skips the parent entry at header position 0. Without it, position p
            // would load the wrong subcategory, and the last row would read past the end of the
            // list.
            String category_id = commodityClassifyListSecondBean.get(position - 1).getCategory_id();
            allClassifyActivity.requestNet(commodityClassifyListSecondBean.get(position - 1).getCategory_id(), "", "1", "5", "2", lng, lat);
            allClassifyActivity.setCategory_id(commodityClassifyListSecondBean.get(position - 1).getCategory_id());
        }

        // The popup may be null; in that case only the header text and the tabs change.
        if (popupWindow != null) {
            // The header arrow is set back to down_arrow_picture as the list closes.
            headTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.down_arrow_picture, 0);
            popupWindow.dismiss();
        }
    }
}
