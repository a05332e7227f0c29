/*
 * Shows a list of strings as 13sp text rows built in code. getView sets each row's height and
 * gravity on every call, from the item count and from the list height given at construction.
 */
package com.garteno.jxqz.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * Lines of the wallet / red packet notice. A single line fills the list's height (when known)
 * so it sits in the middle; several lines stack from the top.
 */
public class WalletCallbackAdapter extends BaseAdapter {

    private final Context context;
    private final List<String> list;
    /**
     * The list's height in pixels, as the caller gives it. Zero or less means the height is
     * unknown.
     */
    private final int listHeight;

    public WalletCallbackAdapter(Context context, List<String> list, int listHeight) {
        this.context = context;
        this.list = list;
        this.listHeight = listHeight;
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
        if (convertView instanceof TextView) {
            tv = (TextView) convertView;
        } else {
            tv = new TextView(context);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            tv.setTextColor(Color.parseColor("#666666"));
            int p = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4,
                    context.getResources().getDisplayMetrics());
            tv.setPadding(p, p, p, p);
        }
        // Example: one line with listHeight 400 gives a centred row 400px high. Two lines, or a
        // listHeight of 0, give rows as high as their text, aligned to the start.
        boolean single = getCount() == 1 && listHeight > 0;
        // The size and gravity are set on every call because a reused TextView may come from the
        // other case.
        tv.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                single ? listHeight : ViewGroup.LayoutParams.WRAP_CONTENT));
        tv.setGravity(single ? Gravity.CENTER : Gravity.CENTER_VERTICAL | Gravity.START);
        tv.setText(list.get(position));
        return tv;
    }
}
