/*
 * Shows a dialog with year and month wheels that is limited to a closed range of months, and
 * reports the confirmed choice as "yyyy-MM". The constructor parses and orders the two bounds.
 * show() builds the pickers and calls updateMonthRange whenever the year changes, so the month
 * wheel only offers months inside the range. The last confirmed choice is kept in fields, so a
 * later show() starts from it.
 */
package com.garteno.jxqz.pickerview;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.Calendar;
import java.util.Locale;

/**
 * 年月选择框：在 startMonth 到 endMonth（格式 "yyyy-MM"）之间选择一个月份，
 * 确定后以 "yyyy-MM" 回调 ResultHandler。
 */
public class TimeSelector {

    /**
     * 选择结果的回调
     */
    public interface ResultHandler {
        void handle(String time);
    }

    private final Context context;
    private final ResultHandler handler;
    private final int startYear;
    private final int startMonth;
    private final int endYear;
    private final int endMonth;
    /**
     * Starts at the end of the range and is overwritten only when the user confirms. Cancelling
     * leaves the previous value in place.
     */
    private int selectedYear;
    private int selectedMonth;

    /**
     * A bound that cannot be parsed falls back to a default. The start falls back to January of
     * the current year, and the end falls back to the current month.
     */
    public TimeSelector(Context context, ResultHandler handler, String startDate, String endDate) {
        this.context = context;
        this.handler = handler;
        Calendar now = Calendar.getInstance();
        int[] start = parse(startDate, now.get(Calendar.YEAR), 1);
        // Calendar.MONTH counts from 0, so 1 is added to get a month from 1 to 12.
        int[] end = parse(endDate, now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1);
        // Months are compared as year*12+month. For example, 2023-01 gives 24277 and 2022-12 gives
        // 24276, so bounds given in the wrong order are swapped instead of producing an empty
        // range.
        if (start[0] * 12 + start[1] > end[0] * 12 + end[1]) {
            int[] tmp = start;
            start = end;
            end = tmp;
        }
        startYear = start[0];
        startMonth = start[1];
        endYear = end[0];
        endMonth = end[1];
        selectedYear = endYear;
        selectedMonth = endMonth;
    }

    /**
     * Reads "yyyy-M" or "yyyy-MM". For example, "2022-7" gives {2022, 7}. A null input, a missing
     * dash, non-digits or a month outside 1 to 12 all give the defaults, because every exception
     * is swallowed.
     */
    private static int[] parse(String date, int defaultYear, int defaultMonth) {
        try {
            String[] parts = date.trim().split("-");
            int year = Integer.parseInt(parts[0]);
            int month = Integer.parseInt(parts[1]);
            if (month >= 1 && month <= 12) {
                return new int[]{year, month};
            }
        } catch (Exception ignored) {
        }
        return new int[]{defaultYear, defaultMonth};
    }

    public void show() {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.CENTER);

        final NumberPicker yearPicker = new NumberPicker(context);
        final NumberPicker monthPicker = new NumberPicker(context);
        yearPicker.setMinValue(startYear);
        yearPicker.setMaxValue(endYear);
        yearPicker.setValue(selectedYear);
        yearPicker.setWrapSelectorWheel(false);
        monthPicker.setWrapSelectorWheel(false);
        // The month range has to be set before setValue, so that the stored month falls within the
        // wheel's bounds.
        updateMonthRange(monthPicker, selectedYear);
        monthPicker.setValue(selectedMonth);
        yearPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                // Switching years narrows or widens the month wheel. If the current month falls
                // outside the new range, NumberPicker moves it to the nearest bound.
                updateMonthRange(monthPicker, newVal);
            }
        });

        layout.addView(yearPicker);
        layout.addView(monthPicker);

        new AlertDialog.Builder(context)
                .setTitle("选择月份")
                .setView(layout)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Saves the choice, so the next show() reopens on it.
                        selectedYear = yearPicker.getValue();
                        selectedMonth = monthPicker.getValue();
                        if (handler != null) {
                            // Pads to four and two digits. For example, year 2023 and month 5 give
                            // "2023-05".
                            handler.handle(String.format(Locale.CHINA, "%04d-%02d", selectedYear, selectedMonth));
                        }
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

    /**
     * Only the first and last years are cut short. With a range from 2021-03 to 2023-05, 2021
     * offers months 3 to 12, 2022 offers 1 to 12, and 2023 offers 1 to 5. If both bounds are in
     * the same year, both limits apply.
     */
    private void updateMonthRange(NumberPicker monthPicker, int year) {
        int min = year == startYear ? startMonth : 1;
        int max = year == endYear ? endMonth : 12;
        monthPicker.setMinValue(min);
        monthPicker.setMaxValue(max);
    }
}
