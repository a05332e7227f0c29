/*
 * Lays out one row per event in a week view, splitting each row into a leading gap, the event bar
 * and a trailing gap whose layout weights add up to seven days. The weeks are measured from the
 * current Monday and Sunday given at construction. getView parses the yyyy-MM-dd strings through
 * getLocation, which gives the days from Monday to the event start, and getLength, which gives the
 * days of the event inside the week. It applies the same weights to a bar row and a title row so
 * the two line up, and the title gets a cancelled or signed-up suffix from the bean flags.
 */
package com.garteno.jxqz.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garteno.jxqz.R;
import com.garteno.jxqz.activity.ExerciseCalendarActivity;
import com.garteno.jxqz.http.bean.ExerciseCalendarBean;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

/**
 * 活动日程
 *
 */
public class ExerciseCalendarAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private List<ExerciseCalendarBean> list;
    /**
     * Both week bounds are yyyy-MM-dd strings, and every weight in getView is measured against
     * them.
     */
    private String currentMonday;
    private String currentSunday;
    private ExerciseCalendarActivity exerciseCalendarActivity;

    public ExerciseCalendarAdapter(List<ExerciseCalendarBean> list, ExerciseCalendarActivity exerciseCalendarActivity, String currentMonday, String currentSunday) {
        this.list = list;
        this.exerciseCalendarActivity = exerciseCalendarActivity;
        inflater = LayoutInflater.from(exerciseCalendarActivity);
        this.currentMonday = currentMonday;
        this.currentSunday = currentSunday;
    }

    /**
     * Returns the whole days from begin_time to end_time, or 0 when end_time is earlier, so an
     * event that starts before the week's Monday gets no leading gap. Example: from a Monday to
     * the Wednesday after it gives 2.
     */
    public int getLocation(String begin_time, String end_time) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String str1;
        String str3;

        str1 = begin_time;
        Calendar d1 = Calendar.getInstance();
        try {
            // If parsing fails, the stack trace is printed and the Calendar keeps the current
            // time, so that date counts as now.
            d1.setTime(sdf.parse(str1));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        long l1 = d1.getTimeInMillis();// 获得这一天的毫秒数

        str3 = end_time;
        Calendar d3 = Calendar.getInstance();
        try {
            d3.setTime(sdf.parse(str3));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        long l3 = d3.getTimeInMillis();// 获得这一天的毫秒数
        if (l3 < l1) {
            return 0;
        } else {
            // Integer division drops any partial day.
            return (int) ((l3 - l1) / (1000 * 60 * 60 * 24));
        }
    }

    /**
     * Counts the inclusive days of the event that fall between currentMonday and currentSunday. It
     * picks one of four cases by whether the event starts on or before the Monday and ends on or
     * after the Sunday. Note the parameter order: Sunday comes before Monday, so l3 is Sunday and
     * l4 is Monday.
     */
    public int getLength(String begin, String end, String currentSunday, String currentMonday) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String str1;
        String str2;
        String str3;
        String str4;
        str1 = begin;
        Calendar d1 = Calendar.getInstance();
        try {
            d1.setTime(sdf.parse(str1));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        long l1 = d1.getTimeInMillis();// 获得这一天的毫秒数

        str2 = end;
        Calendar d2 = Calendar.getInstance();
        try {
            d2.setTime(sdf.parse(str2));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        long l2 = d2.getTimeInMillis();// 获得这一天的毫秒数

        str3 = currentSunday;
        Calendar d3 = Calendar.getInstance();
        try {
            d3.setTime(sdf.parse(str3));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        long l3 = d3.getTimeInMillis();// 获得这一天的毫秒数

        str4 = currentMonday;
        Calendar d4 = Calendar.getInstance();
        try {
            d4.setTime(sdf.parse(str4));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        long l4 = d4.getTimeInMillis();// 获得这一天的毫秒数
        // The event covers the whole week, so the bar takes all 7 days.
        if (l1 <= l4 && l2 >= l3) {
            return 7;
        } else if (l1 <= l4 && l2 <= l3) {
            // Starts on or before Monday and ends inside the week, so the count runs from Monday
            // to the end, inclusive: an event ending on Tuesday gives 1 + 1 = 2.
            return (int) (((l2 - l4) / (1000 * 60 * 60 * 24)) + 1);
        } else if (l1 >= l4 && l2 >= l3) {
            // Starts inside the week and runs past Sunday, so the count runs from the start to
            // Sunday, inclusive: an event starting on Friday gives 2 + 1 = 3.
            return (int) (((l3 - l1) / (1000 * 60 * 60 * 24)) + 1);
        } else if (l1 >= l4 && l2 <= l3) {
            // Lies wholly inside the week: an event from Wednesday to Friday gives 2 + 1 = 3.
            return (int) (((l2 - l1) / (1000 * 60 * 60 * 24)) + 1);
        }
        return 0;
    }

    public int getCount() {
        if (list == null) {
            return 0;
        } else {
            return list.size();
        }

    }

    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public View getView(final int position, View convertView,
                        ViewGroup parent) {
        Holder holder;
        View view;
        if (convertView == null) {
            holder = new Holder();
            view = inflater.inflate(R.layout.item_exercise_calendar_action, parent, false);
            holder.nullView = view.findViewById(R.id.item_exercise_calendar_action_null);
            holder.actionView = view.findViewById(R.id.item_exercise_calendar_action_action);
            holder.nullTwoView = view.findViewById(R.id.item_exercise_calendar_action_null_two);
            holder.textNullView = view.findViewById(R.id.item_exercise_calendar_action_text_null);
            holder.titleTextView = (TextView) view.findViewById(R.id.item_exercise_calendar_action_title);
            holder.textTwoNullView = view.findViewById(R.id.item_exercise_calendar_action_text_two_null);
            view.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
            view = convertView;
        }
        // Each width is 0, so the weights alone share out the row. A Wednesday-to-Friday event
        // gives weights 2, 3 and 7 - (2 + 3) = 2.
        LinearLayout.LayoutParams nullLayoutParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, getLocation(currentMonday, list.get(position).getBegin_time()));
        LinearLayout.LayoutParams actionLayoutParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, getLength(list.get(position).getBegin_time(), list.get(position).getEnd_time(), currentSunday, currentMonday));
        LinearLayout.LayoutParams actionTwoLayoutParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 7 - (getLocation(currentMonday, list.get(position).getBegin_time()) + getLength(list.get(position).getBegin_time(), list.get(position).getEnd_time(), currentSunday, currentMonday)));
        holder.nullView.setLayoutParams(nullLayoutParams);
        holder.actionView.setLayoutParams(actionLayoutParams);
        holder.nullTwoView.setLayoutParams(actionTwoLayoutParams);
        // The text row reuses the same params objects as the bar row, so the title sits directly
        // under its bar.
        holder.textNullView.setLayoutParams(nullLayoutParams);
        holder.titleTextView.setLayoutParams(actionLayoutParams);
        holder.textTwoNullView.setLayoutParams(actionTwoLayoutParams);

        // Cancellation is checked first, so a cancelled event never shows the signed-up suffix.
        if (list.get(position).getIs_del().equals("1")) {
            holder.titleTextView.setText(list.get(position).getTitle() + "(已取消)");
        } else if (list.get(position).getIs_user().equals("1")) {
            holder.titleTextView.setText(list.get(position).getTitle() + "(已报名)");
        } else {
            holder.titleTextView.setText(list.get(position).getTitle());
        }


        return view;
    }

    /**
     * Caches the six views that are looked up once per inflated row; rows reused through
     * convertView get it back from the tag.
     */
    class Holder {
        View nullView;
        View actionView;
        View nullTwoView;
        View textNullView;
        TextView titleTextView;
        View textTwoNullView;
    }
}
