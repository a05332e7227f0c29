/*
 * Applies the category picked from the travel header popup. It writes the chosen label into the
 * header, resets the activity's five sort headers (area in red, the rest in black, all with the
 * default icon) and clears their flags. It then stores the category id and calls requestNet on the
 * activity to reload the list, and finally restores the header arrow and closes the popup.
 * listHead must stay one entry longer than the bean list and aligned with it.
 */
package com.garteno.jxqz.listener;

import android.view.View;
import android.widget.AdapterView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.garteno.jxqz.R;
import com.garteno.jxqz.activity.TravelClassfyActivity;
import com.garteno.jxqz.http.bean.CommodityClassifyListSecondBean;

import java.util.List;

/**
 * 旅游分类头布局弹框点击列表条目后，按所选分类重新请求列表
 */
public class TravelHeadListViewListener implements AdapterView.OnItemClickListener {
    private List<String> listHead;
    private TextView headTextView;
    private TravelClassfyActivity travelClassfyActivity;
    private PopupWindow popupWindow;
    private List<CommodityClassifyListSecondBean> commodityClassifyListSecondBean;
    private String lng, lat;

    public TravelHeadListViewListener(List<String> listHead, TextView headTextView, TravelClassfyActivity travelClassfyActivity, PopupWindow popupWindow, List<CommodityClassifyListSecondBean> commodityClassifyListSecondBean,String lng,String lat) {
        this.listHead = listHead;
        this.headTextView = headTextView;
        this.travelClassfyActivity = travelClassfyActivity;
        this.popupWindow = popupWindow;
        this.commodityClassifyListSecondBean = commodityClassifyListSecondBean;

        this.lng = lng;
        this.lat = lat;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes listHead, which includes the leading "全部" entry.
        headTextView.setText(listHead.get(position));

        travelClassfyActivity.getAreaTextView().setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.down_picture, 0);
        travelClassfyActivity.getTimeTextView().setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.down_picture, 0);
        travelClassfyActivity.getPriceTextView().setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.down_picture, 0);
        travelClassfyActivity.getEvaluateTextView().setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.down_picture, 0);
        travelClassfyActivity.getSalesVolumeTextView().setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.down_picture, 0);

        // After a category change, area is the header shown in the selected colour.
        travelClassfyActivity.getAreaTextView().setTextColor(view.getResources().getColor(R.color.style_red));
        travelClassfyActivity.getTimeTextView().setTextColor(view.getResources().getColor(R.color.font_black));
        travelClassfyActivity.getPriceTextView().setTextColor(view.getResources().getColor(R.color.font_black));
        travelClassfyActivity.getEvaluateTextView().setTextColor(view.getResources().getColor(R.color.font_black));
        travelClassfyActivity.getSalesVolumeTextView().setTextColor(view.getResources().getColor(R.color.font_black));

        // All five flags are cleared together with the icons and colours above, so the flags match
        // what the headers show.
        travelClassfyActivity.setaBooleanArea(false);
        travelClassfyActivity.setaBooleanTime(false);
        travelClassfyActivity.setaBooleanEvaluate(false);
        travelClassfyActivity.setaBooleanPrice(false);
        travelClassfyActivity.setaBooleanSalesVolume(false);
        // Position 0 is the prepended "全部" entry. It reloads the parent category of the list's
        // first entry, so that list needs at least one entry.
        if (position == 0) {

            //全部
            travelClassfyActivity.setOrder("5");
            // Order and sort are reset only in this branch. Choosing a specific category leaves
            // them as they are.
            travelClassfyActivity.setSort("1");
            travelClassfyActivity.setCategory_id(commodityClassifyListSecondBean.get(0).getParent_id());
            // The arguments after the id are the same in both branches; only the category id
            // differs.
            travelClassfyActivity.requestNet(commodityClassifyListSecondBean.get(0).getParent_id(),
                    "", "1", "5", "2",lng,lat);
        } else {

            commodityClassifyListSecondBean.get(position-1).getCategory_id();
            // This maps the grid position back to the bean list. For example, position 2 reads
            // bean index 1.
            travelClassfyActivity.requestNet(commodityClassifyListSecondBean.get(position - 1).getCategory_id(), "", "1", "5", "2",lng,lat);
            // Unlike the "全部" branch, the stored category id is updated after the request is
            // issued rather than before it.
            travelClassfyActivity.setCategory_id(commodityClassifyListSecondBean.get(position - 1).getCategory_id());
        }

        // The arrow is reset together with the dismissal, so the header shows the closed state
        // once the popup is gone.
        if (popupWindow != null) {
            //隐藏弹窗
            headTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.down_arrow_picture, 0);
            popupWindow.dismiss();
        }
    }
}
