/*
 * Click listener whose behaviour is chosen by an integer type fixed at construction. Type 0 only
 * dismisses the popup, so the two-argument constructor is enough for it. Type 1 removes the
 * ViewFlipper's first child, asks ExerciseCalendarActivity to rebuild its grid from the month
 * currently shown in the PickerView, and then dismisses the popup. Type 1 therefore needs the long
 * constructor. Any other type value does nothing.
 */
package com.garteno.jxqz.listener;

import android.view.View;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.garteno.jxqz.activity.ExerciseCalendarActivity;
import com.garteno.jxqz.adapter.DateAdapter;
import com.garteno.jxqz.utils.PickerView;

public class ExerciseCalendarPopupListener implements View.OnClickListener{
    private int type;
    private PopupWindow popupWindow;
    private DateAdapter dateAdapter;
    private GridView gridView;
    private ViewFlipper viewFlipper;
    private PickerView pickerView;
    private int currentMonth;
    private TextView tvDate;
    private ExerciseCalendarActivity exerciseCalendarActivity;

    public ExerciseCalendarPopupListener(int type, PopupWindow popupWindow) {
        this.type = type;
        this.popupWindow = popupWindow;
    }

    public ExerciseCalendarPopupListener(int type, PopupWindow popupWindow, ExerciseCalendarActivity exerciseCalendarActivity, DateAdapter dateAdapter, GridView gridView, ViewFlipper viewFlipper, PickerView pickerView, int currentMonth, TextView tvDate) {
        this.type = type;
        this.popupWindow = popupWindow;
        this.exerciseCalendarActivity = exerciseCalendarActivity;
        this.dateAdapter = dateAdapter;
        this.gridView = gridView;
        this.viewFlipper = viewFlipper;
        this.pickerView = pickerView;
        this.currentMonth = currentMonth;
        this.tvDate = tvDate;
    }

    @Override
    public void onClick(View v) {
        if(type == 0){
            popupWindow.dismiss();
        }else if(type == 1){
            // The flipper's first child is removed before the grid is rebuilt, and the popup
            // closes last.
            viewFlipper.removeViewAt(0);
            exerciseCalendarActivity.resetGridView(pickerView.getMonth(),1);
            popupWindow.dismiss();
        }
    }
}
