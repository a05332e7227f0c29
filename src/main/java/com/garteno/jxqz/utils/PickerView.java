/*
 * Builds a month wheel on CardPickerView: it fills the wheel with twelve month labels and
 * preselects the current month.
 */
package com.garteno.jxqz.utils;

import android.content.Context;
import android.util.AttributeSet;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 月份滚轮：显示 1月 到 12月，默认选中当前月份。
 */
public class PickerView extends CardPickerView {

    public PickerView(Context context) {
        this(context, null);
    }

    public PickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        List<String> months = new ArrayList<>();
        for (int i = 1; i <= 12; i++) {
            months.add(i + "月");
        }
        setData(months);
        // Calendar.MONTH is 0-based, which matches the list index, where index 0 holds "1月".
        setSelected(Calendar.getInstance().get(Calendar.MONTH));
    }

    /**
     * 选中的月份，1 到 12
     */
    public int getMonth() {
        // Adds 1 to turn the 0-based index back into a month number, e.g. index 11 gives 12.
        return getmCurrentSelected() + 1;
    }
}
