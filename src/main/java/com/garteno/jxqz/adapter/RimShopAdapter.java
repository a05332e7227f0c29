/*
 * Builds each nearby-store row in code: a 70dp logo, then a column with the name, the address and
 * the distance that takes the remaining width. The first getView for a slot creates the views and
 * keeps them in a ViewHolder set as the row's tag. Later calls only rebind the logo and the three
 * texts from the bean at that position. text() makes the single-line grey or dark labels, and dp()
 * converts the fixed sizes to pixels for the current screen.
 */
package com.garteno.jxqz.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garteno.jxqz.http.bean.NearByStoreBean;
import com.garteno.jxqz.utils.ImageLoader;

import java.util.List;

/**
 * Nearby stores of one category: logo, name, address and distance per row. Row taps are handled
 * by the list's item click listener.
 */
public class RimShopAdapter extends BaseAdapter {

    private final Context context;
    private final List<NearByStoreBean> list;

    public RimShopAdapter(Context context, List<NearByStoreBean> list) {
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
        ViewHolder holder;
        if (convertView != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            holder = new ViewHolder();
            LinearLayout row = new LinearLayout(context);
            row.setOrientation(LinearLayout.HORIZONTAL);
            row.setGravity(Gravity.CENTER_VERTICAL);
            // 10dp of padding around the row, also used as the gap between the logo and the text
            // column.
            int pad = dp(10);
            row.setPadding(pad, pad, pad, pad);
            // AbsListView.LayoutParams because the row is a direct child of the list, which reads
            // them during layout.
            row.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            holder.logo = new ImageView(context);
            holder.logo.setScaleType(ImageView.ScaleType.CENTER_CROP);
            row.addView(holder.logo, new LinearLayout.LayoutParams(dp(70), dp(70)));

            LinearLayout texts = new LinearLayout(context);
            texts.setOrientation(LinearLayout.VERTICAL);
            texts.setPadding(pad, 0, 0, 0);
            holder.name = text(15, "#333333");
            holder.address = text(12, "#999999");
            holder.distance = text(12, "#999999");
            texts.addView(holder.name);
            texts.addView(holder.address);
            texts.addView(holder.distance);
            // A width of 0 with weight 1 gives the text column all the width left after the logo.
            row.addView(texts, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            convertView = row;
            convertView.setTag(holder);
        }
        NearByStoreBean bean = list.get(position);
        ImageLoader.displayImage(bean.getLogo(), holder.logo);
        holder.name.setText(bean.getStore_name());
        // The region and the address are joined with no separator, so region "North" and address
        // "12 Road" show "North12 Road". With no region only the address is shown, and a null
        // address after a region adds nothing.
        holder.address.setText(TextUtils.isEmpty(bean.getRegion_name()) ? bean.getAddress()
                : bean.getRegion_name() + (bean.getAddress() == null ? "" : bean.getAddress()));
        // An empty length shows nothing. Otherwise the length appears as given after a fixed
        // label, for example "1.2km".
        holder.distance.setText(TextUtils.isEmpty(bean.getLength()) ? "" : "距离" + bean.getLength());
        return convertView;
    }

    private TextView text(int sp, String color) {
        TextView tv = new TextView(context);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        tv.setTextColor(Color.parseColor(color));
        // One line with an ellipsis, so that long names or addresses do not change the height of a
        // row.
        tv.setSingleLine(true);
        tv.setEllipsize(TextUtils.TruncateAt.END);
        return tv;
    }

    private int dp(int value) {
        // The cast truncates, so 70dp at density 2.625 gives 183 pixels.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                context.getResources().getDisplayMetrics());
    }

    class ViewHolder {
        ImageView logo;
        TextView name;
        TextView address;
        TextView distance;
    }
}
