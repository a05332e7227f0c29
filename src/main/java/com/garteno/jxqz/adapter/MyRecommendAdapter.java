/*
 * Builds each recommended-user row in code: a 44dp avatar followed by a name. Both views are
 * created on the first getView for a slot and kept in a ViewHolder set as the row's tag. Later
 * calls only rebind the avatar and the name from the bean at that position. dp() converts the
 * fixed sizes to pixels for the current screen.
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

import com.garteno.jxqz.R;
import com.garteno.jxqz.http.bean.MyRecommendBean;
import com.garteno.jxqz.utils.ImageLoader;

import java.util.List;

/**
 * Users the current user has recommended: avatar and nickname per row (the user id when no
 * nickname is set). Row taps are handled by the list's item click listener.
 */
public class MyRecommendAdapter extends BaseAdapter {

    private final Context context;
    private final List<MyRecommendBean> list;

    public MyRecommendAdapter(Context context, List<MyRecommendBean> list) {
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
            // 12dp of padding around the row, also used as the gap between the avatar and the
            // name.
            int pad = dp(12);
            row.setPadding(pad, pad, pad, pad);
            // AbsListView.LayoutParams because the row is a direct child of the list, which reads
            // them during layout.
            row.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            holder.avatar = new ImageView(context);
            holder.avatar.setScaleType(ImageView.ScaleType.CENTER_CROP);
            row.addView(holder.avatar, new LinearLayout.LayoutParams(dp(44), dp(44)));
            holder.name = new TextView(context);
            holder.name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            holder.name.setTextColor(Color.parseColor("#333333"));
            holder.name.setPadding(pad, 0, 0, 0);
            row.addView(holder.name);
            convertView = row;
            convertView.setTag(holder);
        }
        MyRecommendBean bean = list.get(position);
        // A null or empty avatar shows the default head picture. Setting an image in both branches
        // also replaces whatever picture a reused row showed before.
        if (TextUtils.isEmpty(bean.getAvatar())) {
            holder.avatar.setImageResource(R.drawable.default_head);
        } else {
            ImageLoader.displayImage(bean.getAvatar(), holder.avatar);
        }
        // A non-empty nickname is shown first. For example, with an empty nickname and user id
        // "1024" the row shows "1024".
        holder.name.setText(TextUtils.isEmpty(bean.getNickname()) ? bean.getUserid() : bean.getNickname());
        return convertView;
    }

    private int dp(int value) {
        // The cast truncates the pixel value, so 12dp at density 2.625 gives 31.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                context.getResources().getDisplayMetrics());
    }

    class ViewHolder {
        ImageView avatar;
        TextView name;
    }
}
