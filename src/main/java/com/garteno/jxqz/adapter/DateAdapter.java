/*
 * Builds all cells for one month in the constructor: empty strings pad the first row up to the
 * month's first weekday, then the numbers from 1 to the month's last day follow. getView shows
 * each string in a centered 40dp TextView, and isEnabled turns the padding cells off. The
 * Monday-first offset only lines up when the grid has seven columns.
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

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Day cells of one month for a seven-column calendar grid starting on Monday: blank cells up to
 * the first weekday, then the day numbers.
 */
public class DateAdapter extends BaseAdapter {

    private final Context context;
    private final List<String> days = new ArrayList<>();

    /**
     * @param month 1..12
     */
    public DateAdapter(Context context, int year, int month) {
        this.context = context;
        Calendar calendar = Calendar.getInstance();
        // clear() resets every field, including the time of day, so only the year, month and day 1
        // define the date that is read below.
        calendar.clear();
        // Calendar months start at 0, so the 1-based month is shifted down. For example, month 3
        // becomes index 2, which is March.
        calendar.set(year, month - 1, 1);
        int firstWeekday = calendar.get(Calendar.DAY_OF_WEEK);
        // DAY_OF_WEEK runs from Sunday = 1 to Saturday = 7. Adding 5 and taking mod 7 maps Monday
        // to 0 and Sunday to 6. Example: a month that starts on Wednesday (4) gets (4+5)%7 = 2
        // blank cells.
        int blanks = (firstWeekday + 5) % 7;
        for (int i = 0; i < blanks; i++) {
            days.add("");
        }
        // getActualMaximum follows the real month length, for example 29 for February in a leap
        // year and 30 for April.
        int max = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        for (int d = 1; d <= max; d++) {
            days.add(String.valueOf(d));
        }
    }

    @Override
    public int getCount() {
        return days.size();
    }

    @Override
    public Object getItem(int position) {
        return days.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public boolean isEnabled(int position) {
        // Padding cells hold empty strings, so they report as disabled and can't be tapped or
        // selected.
        return !days.get(position).isEmpty();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView tv;
        // Cells are always TextViews created here, so a recycled TextView is reused and only its
        // text changes.
        if (convertView instanceof TextView) {
            tv = (TextView) convertView;
        } else {
            tv = new TextView(context);
            tv.setGravity(Gravity.CENTER);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            tv.setTextColor(Color.parseColor("#333333"));
            int h = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40,
                    context.getResources().getDisplayMetrics());
            tv.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, h));
        }
        tv.setText(days.get(position));
        return tv;
    }
}
