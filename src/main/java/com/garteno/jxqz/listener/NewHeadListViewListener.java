/*
 * Handles a pick in the category drop-down. It shows the chosen name in the header, resets the
 * five sort tabs on NewAllClassifyActivity to their default look and flags, asks the activity to
 * reload products for the chosen category, and closes the popup. Grid positions are one ahead of
 * the category list, because position 0 is the "全部" entry added before the categories.
 */
package com.garteno.jxqz.listener;

import android.view.View;
import android.widget.AdapterView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.garteno.jxqz.R;
import com.garteno.jxqz.activity.NewAllClassifyActivity;
import com.garteno.jxqz.http.bean.CommodityClassifyListBean;

import java.util.List;

public class NewHeadListViewListener implements AdapterView.OnItemClickListener {

    private List<String> listHead;
    private TextView headTextView;
    private PopupWindow popupWindow;
    private NewAllClassifyActivity allClassifyActivity;
    private List<CommodityClassifyListBean> commodityClassifyListSecondBean;
    private String lng;
    private String lat;
    private String order;

    public NewHeadListViewListener(List<String> listHead, TextView headTextView, NewAllClassifyActivity allClassifyActivity, PopupWindow popupWindow, List<CommodityClassifyListBean> commodityClassifyListSecondBean, String lng, String lat, String order) {
        this.listHead = listHead;
        this.headTextView = headTextView;
        this.allClassifyActivity = allClassifyActivity;
        this.popupWindow = popupWindow;
        this.commodityClassifyListSecondBean = commodityClassifyListSecondBean;
        this.lng = lng;
        this.lat = lat;
        this.order = order;
    }

    // 当弹出框的列表中的某一项被点击
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // 改变标题栏中tv显示的内容
        headTextView.setText(listHead.get(position));

        // All five tabs get the down arrow, the area tab turns style_red and the others
        // font_black, and every sort flag goes false, so after any pick the area tab reads as the
        // active one.
        allClassifyActivity.getAreaTextView().setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.down_picture, 0);
        allClassifyActivity.getTimeTextView().setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.down_picture, 0);
        allClassifyActivity.getPriceTextView().setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.down_picture, 0);
        allClassifyActivity.getEvaluateTextView().setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.down_picture, 0);
        allClassifyActivity.getSalesVolumeTextView().setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.down_picture, 0);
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
        // Position 0 is the leading "全部" entry. It reloads by the parent id of the first
        // sub-category, so nothing is reloaded when the list is empty.
        if (position == 0) {
            if (!commodityClassifyListSecondBean.isEmpty()) {
            // "全部"：按上级分类请求
            allClassifyActivity.setOrder("5");
            // Order "5" and sort "1" are set on the activity only for "全部"; the request itself
            // still passes this listener's own order value.
            allClassifyActivity.setSort("1");
            allClassifyActivity.setCategory_id(commodityClassifyListSecondBean.get(0).getParent_id());
            // The parent id of the first sub-category stands for the whole parent category; it is
            // stored as category_id and sent in the request.
            allClassifyActivity.requestNet(commodityClassifyListSecondBean.get(0).getParent_id(), "", "1", order, "2", lng, lat);
            }
        } else {
            commodityClassifyListSecondBean.get(position - 1).getCategory_id();
            // Grid position n maps to list index n - 1, so a tap on position 3 loads the
            // sub-category at index 2. Here the request goes out before category_id is stored on
            // the activity, the reverse of the "全部" branch.
            allClassifyActivity.requestNet(commodityClassifyListSecondBean.get(position - 1).getCategory_id(), "", "1", order, "2", lng, lat);
            allClassifyActivity.setCategory_id(commodityClassifyListSecondBean.get(position - 1).getCategory_id());

        }
        // 关闭弹出框
        if (popupWindow != null) {
            // 点击完成后，关闭弹出框
            headTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.down_arrow_picture, 0);
            popupWindow.dismiss();
        }
    }
}
