/*
 * Shows a month grid of days and, below it, the activities of one Monday-to-Sunday week fetched
 * from Activity/GetCalendar. onCreate fixes the year to the current one, builds the grid for the
 * current month and loads the week containing today. Tapping a day builds that date from year and
 * month and calls showWeek. Tapping the date title opens a month picker whose confirm listener
 * receives the adapter, grid, flipper and picker. Each response replaces the shared actions list
 * and installs a fresh adapter bounded by that week's first and last dates.
 */
package com.garteno.jxqz.activity;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.garteno.jxqz.R;
import com.garteno.jxqz.adapter.DateAdapter;
import com.garteno.jxqz.adapter.ExerciseCalendarAdapter;
import com.garteno.jxqz.base.BaseActivity;
import com.garteno.jxqz.http.bean.ExerciseCalendarBean;
import com.garteno.jxqz.listener.ExerciseCalendarPopupListener;
import com.garteno.jxqz.utils.PickerView;
import com.garteno.jxqz.utils.User;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import core.http.retrofit.HttpSubscriber;
import core.util.JsonUtil;

/**
 * 活动日历：上面是本月日历（点标题选月份），点某一天显示那一周（周一到周日）的活动（Activity/GetCalendar），
 * 每个活动画成一条横跨其日期的条。
 */
public class ExerciseCalendarActivity extends BaseActivity {

    /**
     * Formats the week bounds that are both sent as begin_time and end_time and shown in tvWeek.
     */
    private final SimpleDateFormat dayFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
    /**
     * Reused across requests: cleared and refilled on each response, then handed to a new adapter.
     */
    private final List<ExerciseCalendarBean> actions = new ArrayList<>();
    private ViewFlipper viewFlipper;
    private GridView gridView;
    private DateAdapter dateAdapter;
    private TextView tvDate;
    private TextView tvWeek;
    private ListView lvAction;
    /**
     * year is only assigned in onCreate; month is the 1-based month shown, updated by
     * resetGridView and read by the day click listener and the picker.
     */
    private int year;
    private int month;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exercise_calendar);
        setTitle("活动日历");
        viewFlipper = findViewById(R.id.vf_calendar);
        tvDate = findViewById(R.id.tv_calendar_date);
        tvWeek = findViewById(R.id.tv_calendar_week);
        lvAction = findViewById(R.id.lv_calendar_action);
        Calendar today = Calendar.getInstance();
        year = today.get(Calendar.YEAR);
        tvDate.setOnClickListener(v -> showMonthPicker());
        // Calendar.MONTH is 0-based, so adding 1 gives the 1-based month resetGridView expects;
        // flag 0 skips the first-week load because showWeek(today) follows.
        resetGridView(today.get(Calendar.MONTH) + 1, 0);
        showWeek(today);
    }

    /**
     * 换成 month 月的日历格子（新的 GridView 放进 ViewFlipper）；flag 为 1 时同时显示该月 1 号所在的那一周
     */
    public void resetGridView(int month, int flag) {
        this.month = month;
        tvDate.setText(year + "年" + month + "月");
        dateAdapter = new DateAdapter(this, year, month);
        gridView = new GridView(this);
        gridView.setNumColumns(7);
        gridView.setAdapter(dateAdapter);
        gridView.setOnItemClickListener((parent, view, position, id) -> {
            Calendar day = Calendar.getInstance();
            // clear() drops the current time of day, and set takes a 0-based month, hence
            // this.month - 1; the item text is parsed as the day of month.
            day.clear();
            day.set(year, this.month - 1, Integer.parseInt((String) dateAdapter.getItem(position)));
            showWeek(day);
        });
        // Each call adds a new GridView to the flipper and then displays the last child, which is
        // the one just added.
        viewFlipper.addView(gridView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        viewFlipper.setDisplayedChild(viewFlipper.getChildCount() - 1);
        // flag 1 is the month-switch case: the shown week jumps to the one containing the 1st of
        // the new month.
        if (flag == 1) {
            Calendar first = Calendar.getInstance();
            first.clear();
            first.set(year, month - 1, 1);
            showWeek(first);
        }
    }

    private void showMonthPicker() {
        View popupView = LayoutInflater.from(this).inflate(R.layout.popup_exercise_calendar, null);
        PopupWindow popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0xFFFFFFFF));
        PickerView pickerView = popupView.findViewById(R.id.pv_calendar_month);
        // PickerView selection is 0-based, so month 7 selects index 6.
        pickerView.setSelected(month - 1);
        // Cancel gets mode 0 and only the window; confirm gets mode 1 plus this activity, the
        // adapter, grid, flipper, picker, current month and title view it works with.
        popupView.findViewById(R.id.tv_calendar_cancel).setOnClickListener(new ExerciseCalendarPopupListener(0, popupWindow));
        popupView.findViewById(R.id.tv_calendar_sure).setOnClickListener(new ExerciseCalendarPopupListener(1, popupWindow,
                this, dateAdapter, gridView, viewFlipper, pickerView, month, tvDate));
        popupWindow.showAtLocation(viewFlipper, Gravity.BOTTOM, 0, 0);
    }

    /**
     * 取 day 所在那一周（周一到周日）的活动
     */
    private void showWeek(Calendar day) {
        // Cloned so the caller's Calendar is not shifted.
        Calendar monday = (Calendar) day.clone();
        // DAY_OF_WEEK runs from Sunday = 1 to Saturday = 7, so (d + 5) % 7 is the number of days
        // since Monday: Monday 2 gives 0, Wednesday 4 gives 2, and Sunday 1 gives 6, moving Sunday
        // back to the Monday before it.
        int offset = (monday.get(Calendar.DAY_OF_WEEK) + 5) % 7;
        monday.add(Calendar.DAY_OF_MONTH, -offset);
        Calendar sunday = (Calendar) monday.clone();
        // add carries over month and year ends, so a week may span two months.
        sunday.add(Calendar.DAY_OF_MONTH, 6);
        final String begin = dayFormat.format(monday.getTime());
        final String end = dayFormat.format(sunday.getTime());
        tvWeek.setText(begin + " 至 " + end);
        HashMap<String, String> map = new HashMap<>();
        map.put("app", "Activity");
        map.put("class", "GetCalendar");
        map.put("sign", "123456");
        map.put("userid", User.getInstance().getUserid());
        map.put("begin_time", begin);
        map.put("end_time", end);
        // The loading dialog is closed in both onNext and onError.
        showLoadingDialog();
        getmDataManager().loadPostJsonInfo("https://api.example/apiSafe2/", map)
                .safeSubscribe(new HttpSubscriber<String>() {
                    @Override
                    public void onNext(String s) {
                        cancelLoadingDialog();
                        // Clearing before parsing means an unparseable response empties the list
                        // instead of keeping the previous week.
                        actions.clear();
                        List<ExerciseCalendarBean> list = JsonUtil.getListModel(s, ExerciseCalendarBean[].class);
                        if (list != null) {
                            actions.addAll(list);
                        }
                        // A new adapter is built for each response and given begin and end so it
                        // can place activities within this week.
                        lvAction.setAdapter(new ExerciseCalendarAdapter(actions, ExerciseCalendarActivity.this, begin, end));
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        cancelLoadingDialog();
                    }
                });
    }
}
