/*
 * Shows size labels in item_flow_gv cells. It caches the tv_real_money TextView directly as the
 * cell's tag instead of using a holder object. Every cell is drawn in light grey and turned off
 * both through isEnabled and on the view itself.
 */
package com.garteno.jxqz.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garteno.jxqz.R;

import java.util.List;

/**
 * Greyed-out data package sizes shown before a phone number is entered. The cells cannot be
 * chosen; the real packages replace them once the number is known.
 */
public class FlowNoMoneyAdapter extends BaseAdapter {

    private final Context context;
    private final List<String> list;

    public FlowNoMoneyAdapter(Context context, List<String> list) {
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
    public boolean isEnabled(int position) {
        // Returning false for every position stops the grid from reporting clicks on any cell or
        // highlighting it.
        return false;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView tvName;
        if (convertView != null) {
            // The tag is the TextView itself, stored below when the cell was first inflated.
            tvName = (TextView) convertView.getTag();
        } else {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_flow_gv, parent, false);
            tvName = (TextView) convertView.findViewById(R.id.tv_real_money);
            convertView.setTag(tvName);
        }
        tvName.setText(list.get(position));
        // The grey color and the disabled state are applied again on each bind, together with the
        // text.
        tvName.setTextColor(Color.parseColor("#bbbbbb"));
        convertView.setEnabled(false);
        return convertView;
    }
}
