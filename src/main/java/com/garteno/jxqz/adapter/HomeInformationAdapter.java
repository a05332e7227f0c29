/*
 * Draws each channel as a single-line, centered 36dp TextView on a rounded light grey background,
 * built in code. The edit state is not kept here. Each getView reads the shared compile TextView
 * and treats its text "完成" as editing, so the list only shows or drops the marks when it is
 * refreshed after that text changes.
 */
package com.garteno.jxqz.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garteno.jxqz.http.bean.MessageClassifyBean;

import java.util.List;

/**
 * Channel cells of the channel editor ("我的频道" / "推荐频道"). While the edit toggle reads
 * "完成", movable channels are marked with "×"; the first channel always stays.
 */
public class HomeInformationAdapter extends BaseAdapter {

    private final Context context;
    private final List<MessageClassifyBean> list;
    private final TextView compileTextView;

    public HomeInformationAdapter(Context context, List<MessageClassifyBean> list, TextView compileTextView) {
        this.context = context;
        this.list = list;
        this.compileTextView = compileTextView;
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
        TextView cell;
        // Cells are always TextViews created below, so a recycled TextView keeps its size and
        // background, and only its text and color are reset.
        if (convertView instanceof TextView) {
            cell = (TextView) convertView;
        } else {
            cell = new TextView(context);
            int h = dp(36);
            cell.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, h));
            cell.setGravity(Gravity.CENTER);
            cell.setSingleLine(true);
            cell.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            GradientDrawable bg = new GradientDrawable();
            bg.setColor(Color.parseColor("#f5f5f5"));
            bg.setCornerRadius(dp(4));
            cell.setBackground(bg);
        }
        String title = list.get(position).getTitle();
        // contentEquals compares against the CharSequence without building a String. A null
        // compile view means the list is never in editing mode.
        boolean editing = compileTextView != null && "完成".contentEquals(compileTextView.getText());
        // Position 0 is left out of the mark. With editing on, a channel titled 体育 at position 2
        // reads "体育 ×", while position 0 shows its bare title.
        if (editing && position != 0) {
            cell.setText(title + " ×");
        } else {
            cell.setText(title);
        }
        // The color is set on every bind, so a recycled cell that last showed position 0 doesn't
        // keep its grey.
        cell.setTextColor(position == 0 ? Color.parseColor("#999999") : Color.parseColor("#333333"));
        return cell;
    }

    /**
     * Truncates dp to whole pixels. For example, 36dp at density 3.0 gives 108px for the cell
     * height.
     */
    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                context.getResources().getDisplayMetrics());
    }
}
