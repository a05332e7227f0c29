package com.garteno.jxqz.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

/**
 * Home page seckill countdown "HH:MM:SS". Ticks once a second and stops at 00:00:00, or as soon
 * as the hosting fragment given to setActivity is no longer added.
 */
public class FirstPageTimerView extends SnapUpCountDownTimerView {

    private Fragment host;

    public FirstPageTimerView(Context context) {
        this(context, null);
    }

    public FirstPageTimerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected TextView newCell() {
        TextView tv = new TextView(getContext());
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        tv.setGravity(Gravity.CENTER);
        int p = dp(2);
        tv.setPadding(p, 0, p, 0);
        tv.setTextColor(Color.WHITE);
        return tv;
    }

    @Override
    protected TextView newColon() {
        TextView tv = newCell();
        tv.setText(":");
        tv.setTextColor(Color.parseColor("#e43b3b"));
        return tv;
    }

    @Override
    protected boolean hostGone() {
        return host != null && !host.isAdded();
    }

    public void setActivity(Fragment fragment) {
        this.host = fragment;
    }

    /**
     * The same background behind all three number cells.
     */
    public void setFontBackground(int drawableRes) {
        setLayoutBackground(drawableRes);
    }

    /**
     * Background of the hour cell, the left end of the countdown.
     */
    public void setFontLeftBackground(int drawableRes) {
        tvHour.setBackgroundResource(drawableRes);
    }

    /**
     * Background of the minute and second cells, the right part of the countdown.
     */
    public void setFontRightBackground(int drawableRes) {
        tvMinute.setBackgroundResource(drawableRes);
        tvSecond.setBackgroundResource(drawableRes);
    }
}
