/*
 * Shows each sale date entry as one padded TextView, reusing the recycled view when it is a
 * TextView, and labels each row only by its position.
 */
package com.garteno.jxqz.activity.yjbl.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garteno.jxqz.activity.yjbl.bean.TodayMenuGoodBean;

import java.util.List;

/**
 * Sale dates of a menu dish in the dish info popup, one numbered line per entry.
 */
public class TodayMenuFoodInfoAdapter extends BaseAdapter {

    private final Context context;
    private final List<TodayMenuGoodBean.GoodsBean.SaleDateBean> list;

    public TodayMenuFoodInfoAdapter(Context context, List<TodayMenuGoodBean.GoodsBean.SaleDateBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView tv;
        // The instanceof test also fails for a null convertView, so a new TextView is made in that
        // case.
        if (convertView instanceof TextView) {
            tv = (TextView) convertView;
        } else {
            tv = new TextView(context);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            tv.setTextColor(Color.parseColor("#333333"));
            // 8dp padding on all sides, converted with the screen density and truncated to whole
            // pixels.
            int p = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8,
                    context.getResources().getDisplayMetrics());
            tv.setPadding(p, p, p, p);
        }
        // The sale date entries carry no readable fields yet, so each line shows its number.
        tv.setText("第" + (position + 1) + "项");
        // The label is set on every call, so a reused view gets its new number: position 0 shows
        // 第1项 and position 4 shows 第5项.
        return tv;
    }
}
