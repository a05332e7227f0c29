/*
 * Builds each list row in code, with no layout file: a vertical LinearLayout holds a 14sp content
 * line above a 12sp grey time line. A ViewHolder stored in the row's tag keeps both TextViews, so
 * a recycled row is only rebound and not rebuilt.
 */
package com.garteno.jxqz.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garteno.jxqz.http.bean.ActiveHistoryBean;

import java.util.List;

/**
 * Past announcements of an activity: the announcement text with its time below.
 */
public class ActiveHistoryAdapter extends BaseAdapter {

    private final Context context;
    private final List<ActiveHistoryBean> list;

    public ActiveHistoryAdapter(Context context, List<ActiveHistoryBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list shows as empty. getItem and getView index the list without a null check, so
        // they rely on the ListView asking only for positions below this count.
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
        ViewHolder holder;
        if (convertView != null) {
            // Rows come from this adapter's own else-branch, which always sets a ViewHolder tag,
            // so the cast holds.
            holder = (ViewHolder) convertView.getTag();
        } else {
            holder = new ViewHolder();
            LinearLayout row = new LinearLayout(context);
            row.setOrientation(LinearLayout.VERTICAL);
            int pad = dp(12);
            row.setPadding(pad, pad, pad, pad);
            // ListView children use AbsListView.LayoutParams. The row fills the list width and its
            // height wraps the two text lines.
            row.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            holder.content = new TextView(context);
            holder.content.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            holder.content.setTextColor(Color.parseColor("#333333"));
            holder.time = new TextView(context);
            holder.time.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            holder.time.setTextColor(Color.parseColor("#999999"));
            row.addView(holder.content);
            row.addView(holder.time);
            convertView = row;
            convertView.setTag(holder);
        }
        // Both texts are set on every bind, so a recycled row never keeps the previous
        // announcement.
        ActiveHistoryBean bean = list.get(position);
        holder.content.setText(bean.getContent());
        holder.time.setText(bean.getCtime());
        return convertView;
    }

    /**
     * Converts dp to pixels for the screen density and truncates the result. For example, 12dp at
     * density 2.0 gives 24px of padding on each side.
     */
    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                context.getResources().getDisplayMetrics());
    }

    class ViewHolder {
        TextView content;
        TextView time;
    }
}
