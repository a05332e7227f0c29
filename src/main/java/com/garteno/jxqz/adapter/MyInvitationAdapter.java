package com.garteno.jxqz.adapter;

import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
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
import java.util.Map;
import java.util.WeakHashMap;

/**
 * The user's own posts. Each row is a SwipeView: the post (first picture, title, text, time and
 * comment count) slides left to show a delete button. A tap opens the post unless a row is open,
 * in which case it only closes the open rows.
 */
public class MyInvitationAdapter extends CommonAdapter<MyInvitationInformationBean> {

    private final MyInvitationActivity activity;
    private final List<MyInvitationImageBean> pictureList;
    private final ArrayList<SwipeView> unClosedSwipeViews;
    private final Map<View, Row> rows = new WeakHashMap<>();

    public MyInvitationAdapter(MyInvitationActivity activity, List<MyInvitationInformationBean> list, int layoutId,
                               List<MyInvitationImageBean> pictureList, ArrayList<SwipeView> unClosedSwipeViews) {
        super(activity, list, layoutId);
        this.activity = activity;
        this.pictureList = pictureList;
        this.unClosedSwipeViews = unClosedSwipeViews;
    }

    @Override
    public void convert(ViewHolder helper, MyInvitationInformationBean bean) {
        View root = helper.getConvertView();
        Row row = rows.get(root);
        if (row == null) {
            row = buildRow();
            // The row layout is the container of the swipe row.
            if (root instanceof ViewGroup) {
                ((ViewGroup) root).addView(row.swipeView, new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            rows.put(root, row);
        }
        int position = helper.getPosition();
        List<MyInvitationImageBean> pictures = bean.getAttachment_s();
        String picture = pictures != null && !pictures.isEmpty() ? pictures.get(0).getImg_path() : null;
        if (TextUtils.isEmpty(picture)) {
            row.picture.setVisibility(View.GONE);
        } else {
            row.picture.setVisibility(View.VISIBLE);
            ImageLoader.displayImage(picture, row.picture);
        }
        row.title.setText(bean.getTitle());
        row.body.setText(bean.getBody());
        row.info.setText(bean.getCtime() + "    评论 " + (bean.getComment_count() == null ? "0" : bean.getComment_count()));
        row.content.setOnClickListener(new MyInvitationItemListener(unClosedSwipeViews, activity, bean));
        row.delete.setOnClickListener(new MyInvitationItemDeleteListener(activity, mDatas, position, this,
                unClosedSwipeViews, row.delete, bean.getContent_id()));
        row.swipeView.setOnSwipeStatusChangeListener(activity);
    }

    private Row buildRow() {
        Row row = new Row();
        row.swipeView = new SwipeView(activity);

        LinearLayout content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.HORIZONTAL);
        content.setBackgroundColor(Color.WHITE);
        int pad = dp(10);
        content.setPadding(pad, pad, pad, pad);
        row.picture = new ImageView(activity);
        row.picture.setScaleType(ImageView.ScaleType.CENTER_CROP);
        content.addView(row.picture, new LinearLayout.LayoutParams(dp(80), dp(80)));
        LinearLayout texts = new LinearLayout(activity);
        texts.setOrientation(LinearLayout.VERTICAL);
        texts.setPadding(pad, 0, 0, 0);
        row.title = text(15, "#333333", 1);
        row.body = text(13, "#666666", 2);
        row.info = text(12, "#999999", 1);
        texts.addView(row.title);
        texts.addView(row.body);
        texts.addView(row.info);
        content.addView(texts, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        row.content = content;
        row.swipeView.addView(content, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        row.delete = new ImageView(activity);
        row.delete.setBackgroundColor(Color.parseColor("#e43b3b"));
        row.delete.setImageResource(android.R.drawable.ic_menu_delete);
        row.delete.setScaleType(ImageView.ScaleType.CENTER);
        row.delete.setContentDescription("删除");
        row.swipeView.addView(row.delete, new ViewGroup.LayoutParams(dp(80), ViewGroup.LayoutParams.MATCH_PARENT));
        return row;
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

    private static class Row {
        SwipeView swipeView;
        LinearLayout content;
        ImageView picture;
        TextView title;
        TextView body;
        TextView info;
        ImageView delete;
    }
}
