/*
 * Shows a drop-down category picker under the travel category header. A click flips the header
 * arrow up and shows a PopupWindow whose grid lists "全部" followed by each second-level category
 * name. The window is built on the first click and reused afterwards. Item taps go to
 * TravelHeadListViewListener, which shares listHead and the bean list so that grid positions line
 * up with bean positions. Touches reset the arrow through TouchInterceptorListener, and tapping
 * the bottom view dismisses the window.
 */
package com.garteno.jxqz.listener;

import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.garteno.jxqz.R;
import com.garteno.jxqz.activity.TravelClassfyActivity;
import com.garteno.jxqz.adapter.AllClassifyTitleAdapter;
import com.garteno.jxqz.http.bean.CommodityClassifyListSecondBean;

import java.util.ArrayList;
import java.util.List;

/**
 *
 *旅游模块分类上的监听
 */
public class TravelClassifyHeadListener implements View.OnClickListener {
    private TravelClassfyActivity baseActivity;
    private TextView headTextView;
    private PopupWindow popupWindow;
    private GridView headListView;
    private View viewBottom;
    private List<String> listHead;
    private List<CommodityClassifyListSecondBean> commodityClassifyListSecondBean;
    /**
     * These coordinates are passed unchanged to the item listener, which sends them with every
     * list request.
     */
    private String lng, lat;


    public TravelClassifyHeadListener(TravelClassfyActivity baseActivity, TextView headTextView, List<CommodityClassifyListSecondBean> commodityClassifyListSecondBean, String lng, String lat) {
        this.baseActivity = baseActivity;
        this.headTextView = headTextView;
        this.commodityClassifyListSecondBean = commodityClassifyListSecondBean;

        this.lng = lng;
        this.lat = lat;
    }

    @Override
    public void onClick(View view) {
        headTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.up_arrow_picture, 0);
        showWindow(view);
    }

    /***
     * 展示popWindow
     *
     * @param view
     */
    private void showWindow(View view) {
        // The category list captured in the constructor is read only here, on the first click.
        // Later clicks reuse the same window, grid and listHead.
        if (popupWindow == null) {
            View contentView = ((LayoutInflater) baseActivity.getSystemService(baseActivity.LAYOUT_INFLATER_SERVICE))
                    .inflate(R.layout.group_list, null);
            headListView = (GridView) contentView.findViewById(R.id.group_listView);
            viewBottom = contentView.findViewById(R.id.view_bottom);

            // If the bean list is null, listHead stays empty and no adapter is set, so the grid
            // shows nothing.
            listHead = new ArrayList<>();
            // 加载数据
            if (commodityClassifyListSecondBean != null) {
                // The leading entry shifts every category down by one slot, and
                // TravelHeadListViewListener undoes this with position - 1. For example, grid
                // position 3 maps to bean index 2.
                listHead.add("全部");
                for (int i = 0; i < commodityClassifyListSecondBean.size(); i++) {
                    listHead.add(commodityClassifyListSecondBean.get(i).getCategory_name());
                }

                //加载
                AllClassifyTitleAdapter titleAdapter = new AllClassifyTitleAdapter(baseActivity, listHead);
                headListView.setAdapter(titleAdapter);
            }

            //获取一下手机的宽度和高度，设置PopupWindow的显示
            WindowManager manager = (WindowManager) baseActivity.getSystemService(baseActivity.WINDOW_SERVICE);
            // Taking the full display width and height makes the window fill the screen below its
            // anchor. Tapping the content's bottom view closes it.
            int width = manager.getDefaultDisplay().getWidth();
            int height = manager.getDefaultDisplay().getHeight();
            // 创建一个PopupWindow
            // 参数1：contentView 指定PopupWindow的内容
            // 参数2：width 指定PopupWindow的width
            // 参数3：height 指定PopupWindow的height
            popupWindow = new PopupWindow(contentView, width, height);
        }

        // 设置PopupWindow是否获取焦点
        // true：PopUpWindow显示时，不需要点击PopUpWindow，Back键就可以响应
        // false：PopUpWindow显示时，先点击PopUpWindow，Back键才能响应
        popupWindow.setFocusable(true);
        // 设置PopupWindow是否能响应外部点击事件
        popupWindow.setOutsideTouchable(true);

        // 设置触摸监听和背景，然后显示PopupWindow
        popupWindow.setTouchInterceptor(new TouchInterceptorListener(baseActivity, headTextView));
        // A background drawable is set because on older Android versions a PopupWindow only closes
        // on an outside touch or the Back key when it has a background.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        // Each call anchors the window directly under the clicked view. The item listener and the
        // bottom listener are then recreated on every show, using the same shared listHead and
        // window.
        popupWindow.showAsDropDown(view, 0, 0);

        //listView的点击事件
        headListView.setOnItemClickListener(new TravelHeadListViewListener(listHead, headTextView, baseActivity, popupWindow, commodityClassifyListSecondBean, lng, lat));

        //PopWindow 底部的点击事件
        viewBottom.setOnClickListener(new AllClassifyBottomDismissListener(popupWindow));
    }
}
