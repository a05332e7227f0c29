/*
 * Builds each goods row in code instead of from a layout. Each row is horizontal: a 60dp picture,
 * then a block of name and price that takes the remaining width, then the quantity at the end. The
 * first getView for a slot creates these views and stores them in a ViewHolder set as the row's
 * tag. Later calls only rebind the picture, name, price and quantity from the bean at that
 * position. dp() and text() are shared helpers for pixel sizes and styled text views.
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

import com.garteno.jxqz.http.bean.OrderCommendityBean;
import com.garteno.jxqz.utils.ImageLoader;

import java.util.List;

/**
 * Goods of a checked order: picture, name, unit price and quantity per row.
 */
public class MyOrderCommendityAdapter extends BaseAdapter {

    private final Context context;
    private final List<OrderCommendityBean> list;

    public MyOrderCommendityAdapter(Context context, List<OrderCommendityBean> list) {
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
            // 10dp of padding on all sides, for example 30px at density 3. The same value spaces
            // the text block from the picture and the quantity.
            int pad = dp(10);
            row.setPadding(pad, pad, pad, pad);
            // AbsListView.LayoutParams because the row is a direct child of the list, which reads
            // these params when it lays the row out.
            row.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            holder.picture = new ImageView(context);
            holder.picture.setScaleType(ImageView.ScaleType.CENTER_CROP);
            row.addView(holder.picture, new LinearLayout.LayoutParams(dp(60), dp(60)));
            LinearLayout texts = new LinearLayout(context);
            texts.setOrientation(LinearLayout.VERTICAL);
            texts.setPadding(pad, 0, pad, 0);
            holder.name = text(14, "#333333");
            // Long names wrap to at most two lines and end with an ellipsis.
            holder.name.setMaxLines(2);
            holder.name.setEllipsize(TextUtils.TruncateAt.END);
            holder.price = text(13, "#e43b3b");
            texts.addView(holder.name);
            texts.addView(holder.price);
            // A width of 0 with weight 1 lets the text block take all the space left after the
            // picture and the quantity.
            row.addView(texts, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            holder.quantity = text(13, "#666666");
            row.addView(holder.quantity);
            convertView = row;
            convertView.setTag(holder);
        }
        OrderCommendityBean bean = list.get(position);
        ImageLoader.displayImage(bean.getImage_default(), holder.picture);
        holder.name.setText(bean.getName());
        // Price and quantity are shown as the bean gives them, with a prefix; for example,
        // quantity 2 shows as "x2".
        holder.price.setText("¥" + bean.getPrice());
        holder.quantity.setText("x" + bean.getQuantity());
        return convertView;
    }

    private TextView text(int sp, String color) {
        TextView tv = new TextView(context);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        tv.setTextColor(Color.parseColor(color));
        return tv;
    }

    private int dp(int value) {
        // Converts dp to pixels for this screen, and the cast truncates: 10dp at density 2.625
        // gives 26.25, which becomes 26.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                context.getResources().getDisplayMetrics());
    }

    class ViewHolder {
        ImageView picture;
        TextView name;
        TextView price;
        TextView quantity;
    }
}
