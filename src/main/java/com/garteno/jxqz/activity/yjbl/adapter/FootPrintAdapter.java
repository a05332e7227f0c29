/*
 * Builds each cell in code as a vertical LinearLayout with an image over two texts. It keeps those
 * views in a ViewHolder on the cell's tag and rebinds them from the TrackBean.LikesBean at that
 * position. Recycled cells skip the building step, and image, name and price are set on every bind
 * so no old value stays.
 */
package com.garteno.jxqz.activity.yjbl.adapter;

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

import com.garteno.jxqz.activity.yjbl.bean.TrackBean;
import com.garteno.jxqz.utils.ImageLoader;

import java.util.List;

/**
 * "猜你喜欢" goods on the payment success page: cover picture, name and selling price per cell.
 */
public class FootPrintAdapter extends BaseAdapter {

    private final Context context;
    /**
     * Read in place; a null list gives a count of zero.
     */
    private final List<TrackBean.LikesBean> list;

    public FootPrintAdapter(Context context, List<TrackBean.LikesBean> list) {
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
        // A recycled view was built below, so its tag holds the ViewHolder set there.
        if (convertView != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            holder = new ViewHolder();
            LinearLayout cell = new LinearLayout(context);
            cell.setOrientation(LinearLayout.VERTICAL);
            int pad = dp(5);
            cell.setPadding(pad, pad, pad, pad);
            // AbsListView.LayoutParams because the cell is placed directly in a list-type parent:
            // full width, height from content.
            cell.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            holder.cover = new ImageView(context);
            holder.cover.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // The image is 110dp tall and cropped to fill the width.
            cell.addView(holder.cover, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(110)));
            holder.name = new TextView(context);
            holder.name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            holder.name.setTextColor(Color.parseColor("#333333"));
            // Long names stop at two lines and end in an ellipsis.
            holder.name.setMaxLines(2);
            holder.name.setEllipsize(TextUtils.TruncateAt.END);
            cell.addView(holder.name);
            holder.price = new TextView(context);
            holder.price.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            holder.price.setTextColor(Color.parseColor("#e43b3b"));
            holder.price.setGravity(Gravity.START);
            cell.addView(holder.price);
            convertView = cell;
            // The tag stores the holder, so a later recycle of this cell finds its views without
            // searching.
            convertView.setTag(holder);
        }
        TrackBean.LikesBean bean = list.get(position);
        ImageLoader.displayImage(bean.getCover_img(), holder.cover);
        holder.name.setText(bean.getGoods_name());
        holder.price.setText("¥" + bean.getSelling_price());
        return convertView;
    }

    /**
     * Converts dp to pixels with the screen density: at density 2.0, dp(110) is 220; the int cast
     * truncates, so at 1.5, dp(5) gives 7 rather than 7.5.
     */
    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                context.getResources().getDisplayMetrics());
    }

    /**
     * Non-static inner class holding the three views of one cell.
     */
    class ViewHolder {
        ImageView cover;
        TextView name;
        TextView price;
    }
}
