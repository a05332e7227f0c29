package com.garteno.jxqz.adapter;

import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garteno.jxqz.activity.MyInvitationActivity;
import com.garteno.jxqz.http.bean.MyInvitationImageBean;
import com.garteno.jxqz.http.bean.MyInvitationInformationBean;
import com.garteno.jxqz.listener.MyInvitationItemDeleteListener;
import com.garteno.jxqz.listener.MyInvitationItemListener;
import com.garteno.jxqz.utils.ImageLoader;
import com.garteno.jxqz.view.SwipeView;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's own posts. Each row is a SwipeView: the post (first picture, title, text, time and
 * comment count) slides left to show a delete button. A tap opens the post unless a row is open,
 * in which case it only closes the open rows.
 */
public class MyInvitationAdapter extends BaseAdapter {

    private final MyInvitationActivity activity;
    private final List<MyInvitationInformationBean> list;
    private final int layoutId;
    private final List<MyInvitationImageBean> pictureList;
    private final ArrayList<SwipeView> unClosedSwipeViews;

    public MyInvitationAdapter(MyInvitationActivity activity, List<MyInvitationInformationBean> list, int layoutId,
                               List<MyInvitationImageBean> pictureList, ArrayList<SwipeView> unClosedSwipeViews) {
        this.activity = activity;
        this.list = list;
        this.layoutId = layoutId;
        this.pictureList = pictureList;
        this.unClosedSwipeViews = unClosedSwipeViews;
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
            holder.swipeView = new SwipeView(activity);

            LinearLayout content = new LinearLayout(activity);
            content.setOrientation(LinearLayout.HORIZONTAL);
            content.setBackgroundColor(Color.WHITE);
            int pad = dp(10);
            content.setPadding(pad, pad, pad, pad);
            holder.picture = new ImageView(activity);
            holder.picture.setScaleType(ImageView.ScaleType.CENTER_CROP);
            content.addView(holder.picture, new LinearLayout.LayoutParams(dp(80), dp(80)));
            LinearLayout texts = new LinearLayout(activity);
            texts.setOrientation(LinearLayout.VERTICAL);
            texts.setPadding(pad, 0, 0, 0);
            holder.title = text(15, "#333333", 1);
            holder.body = text(13, "#666666", 2);
            holder.info = text(12, "#999999", 1);
            texts.addView(holder.title);
            texts.addView(holder.body);
            texts.addView(holder.info);
            content.addView(texts, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            holder.content = content;
            holder.swipeView.addView(content, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));

            holder.delete = new ImageView(activity);
            holder.delete.setBackgroundColor(Color.parseColor("#e43b3b"));
            holder.delete.setImageResource(android.R.drawable.ic_menu_delete);
            holder.delete.setScaleType(ImageView.ScaleType.CENTER);
            holder.delete.setContentDescription("删除");
            holder.swipeView.addView(holder.delete, new ViewGroup.LayoutParams(dp(80),
                    ViewGroup.LayoutParams.MATCH_PARENT));

            // The row layout is the container of the swipe row.
            View root = LayoutInflater.from(activity).inflate(layoutId, parent, false);
            if (root instanceof ViewGroup) {
                ((ViewGroup) root).addView(holder.swipeView, new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                convertView = root;
            } else {
                convertView = holder.swipeView;
            }
            convertView.setTag(holder);
        }
        MyInvitationInformationBean bean = list.get(position);
        List<MyInvitationImageBean> pictures = bean.getAttachment_s();
        String picture = pictures != null && !pictures.isEmpty() ? pictures.get(0).getImg_path() : null;
        if (TextUtils.isEmpty(picture)) {
            holder.picture.setVisibility(View.GONE);
        } else {
            holder.picture.setVisibility(View.VISIBLE);
            ImageLoader.displayImage(picture, holder.picture);
        }
        holder.title.setText(bean.getTitle());
        holder.body.setText(bean.getBody());
        holder.info.setText(bean.getCtime() + "    评论 " + (bean.getComment_count() == null ? "0" : bean.getComment_count()));
        holder.content.setOnClickListener(new MyInvitationItemListener(unClosedSwipeViews, activity, bean));
        holder.delete.setOnClickListener(new MyInvitationItemDeleteListener(activity, list, position, this,
                unClosedSwipeViews, holder.delete, bean.getContent_id()));
        holder.swipeView.setOnSwipeStatusChangeListener(activity);
        return convertView;
    }

    private TextView text(int sp, String color, int lines) {
        TextView tv = new TextView(activity);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        tv.setTextColor(Color.parseColor(color));
        tv.setMaxLines(lines);
        tv.setEllipsize(TextUtils.TruncateAt.END);
        tv.setGravity(Gravity.START);
        return tv;
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                activity.getResources().getDisplayMetrics());
    }

    class ViewHolder {
        SwipeView swipeView;
        LinearLayout content;
        ImageView picture;
        TextView title;
        TextView body;
        TextView info;
        ImageView delete;
    }
}
