/*
 * Shows a drop-down grid of second-level categories under the header of the all-category screen.
 * The first tap builds the popup: it inflates the layout, fills the grid with "全部" followed by
 * each category name, and sizes the window to the whole display. Later taps reuse the same window.
 * Each showing reattaches the touch interceptor, the item click listener that reloads the list,
 * and the dismiss listener on the bottom area, all sharing this popup and the header TextView.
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
import com.garteno.jxqz.activity.NewAllClassifyActivity;
import com.garteno.jxqz.adapter.AllTitleAdapter;
import com.garteno.jxqz.http.bean.CommodityClassifyListBean;

import java.util.ArrayList;
import java.util.List;

public class NewAllClassifyHeadListener implements View.OnClickListener {

    private String order;
    private NewAllClassifyActivity baseActivity;
    private TextView headTextView;
    private GridView headListView;
    private PopupWindow popupWindow;
    private View viewBottom;
    private List<CommodityClassifyListBean> commodityClassifyListSecondBean;
    private List<String> listHead;
    private String lng;
    private String lat;

    public NewAllClassifyHeadListener(NewAllClassifyActivity baseActivity, TextView headTextView, List<CommodityClassifyListBean> commodityClassifyListSecondBean, String lng, String lat, String order) {
        this.baseActivity = baseActivity;
        this.headTextView = headTextView;
        this.commodityClassifyListSecondBean = commodityClassifyListSecondBean;
        this.order = order;
        this.lng = lng;
        this.lat = lat;
    }

    @Override
    public void onClick(View v) {
        // The header arrow switches to the up image before the popup shows;
        // NewHeadListViewListener sets it back to the down arrow after a pick.
        headTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.up_arrow_picture, 0);
        showWindow(v);
    }

    private void showWindow(View v) {
        // popupWindow doubles as the built-once flag, so headListView, viewBottom and listHead are
        // filled only on the first call, and the category list is read only then.
        if (popupWindow == null) {
            //加载弹出框的布局
            View view = ((LayoutInflater) baseActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.group_list, null);
            //加载弹出框中的列表控件
            headListView = (GridView) view.findViewById(R.id.group_listView);
            viewBottom = view.findViewById(R.id.view_bottom);
            listHead = new ArrayList<>();

            // With a null category list no adapter is set and listHead stays empty, so the grid
            // shows nothing.
            if (commodityClassifyListSecondBean != null) {
                listHead.add("全部");
                for (int i = 0; i < commodityClassifyListSecondBean.size(); i++) {
                    listHead.add(commodityClassifyListSecondBean.get(i).getCategory_name());
                }
                headListView.setAdapter(new AllTitleAdapter(baseActivity, listHead));
            }

            //创建弹出框
            //获得屏幕信息
            WindowManager windowManager = (WindowManager) baseActivity.getSystemService(Context.WINDOW_SERVICE);
            // Width and height come from the whole display, so the window spans the screen from
            // its anchor instead of wrapping its content.
            int width = windowManager.getDefaultDisplay().getWidth();
            int height = windowManager.getDefaultDisplay().getHeight();
            popupWindow = new PopupWindow(view, width, height);
        }
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setTouchInterceptor(new TouchInterceptorListener(baseActivity, headTextView));
        // A background drawable is set so that the outside-touchable setting can dismiss the
        // window when the user taps outside it.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        //显示弹出框  点击分类显示对应二级分类的窗口
        popupWindow.showAsDropDown(v, 0, 0);//显示位置
        //为列表设置点击监听
        headListView.setOnItemClickListener(new NewHeadListViewListener(listHead, headTextView, baseActivity, popupWindow, commodityClassifyListSecondBean, lng, lat, order));
        // The item and bottom listeners are replaced on every showing, each bound to the same
        // listHead and popup.
        viewBottom.setOnClickListener(new AllClassifyBottomDismissListener(popupWindow));
    }

}
