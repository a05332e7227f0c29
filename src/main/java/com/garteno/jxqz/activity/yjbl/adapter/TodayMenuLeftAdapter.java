/*
 * Lists menu categories in a ListView, painting the row at position num white and every other row
 * transparent. Rows named "特卖" or "热卖" get an icon at the start of the text. setNum only changes
 * the field, so a row shows a new highlight only when getView next runs for it.
 */
package com.garteno.jxqz.activity.yjbl.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garteno.jxqz.R;
import com.garteno.jxqz.activity.yjbl.bean.TodayMenuBean;

import java.util.List;

public class TodayMenuLeftAdapter extends BaseAdapter {
    private Context context;
    private List<TodayMenuBean.CategoryBean> mList;
    /**
     * Compared with each row's position. With the starting value 255, a row is highlighted only if
     * the list reaches index 255.
     */
    private int num = 255;

    public TodayMenuLeftAdapter(Context context, List<TodayMenuBean.CategoryBean> mList) {
        this.context = context;
        this.mList = mList;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A recycled view brings its ViewHolder in the tag; a new view is inflated and its views
        // are cached in a ViewHolder.
        if (convertView != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_todaymenuleft, null);
            holder.tv_name = convertView.findViewById(R.id.tv_name);
            holder.rlMenu = convertView.findViewById(R.id.rl_todaymenu);
            convertView.setTag(holder);
        }
        // Both branches set a color so a recycled row drops the previous highlight.
        if (position == num) {
            holder.rlMenu.setBackgroundColor(Color.rgb(255, 255, 255));
        } else {
            holder.rlMenu.setBackgroundColor(Color.TRANSPARENT);
        }
        String category_name = mList.get(position).getCategory_name();
        // TextUtils.equals accepts null, so a null category name simply falls through to the
        // branch with no icon.
        if (TextUtils.equals(category_name, "特卖")) {
            holder.tv_name.setCompoundDrawablesWithIntrinsicBounds(R.drawable.tem, 0, 0, 0);
        } else if (TextUtils.equals(category_name, "热卖")) {
            holder.tv_name.setCompoundDrawablesWithIntrinsicBounds(R.drawable.rm, 0, 0, 0);
        } else {
            // Clears the start drawable so a recycled row does not keep an icon from another
            // category.
            holder.tv_name.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
        holder.tv_name.setText(category_name);
        return convertView;
    }

    class ViewHolder {
        TextView tv_name;
        RelativeLayout rlMenu;
    }

    public int getNum() {
        return num;
    }

    /**
     * The new value affects only later calls to getView.
     */
    public void setNum(int num) {
        this.num = num;
    }
}
