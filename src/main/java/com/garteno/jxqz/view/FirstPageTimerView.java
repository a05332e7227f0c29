package com.garteno.jxqz.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.util.Locale;

/**
 * Home page seckill countdown "HH:MM:SS". Ticks once a second and stops at 00:00:00, or as soon
 * as the hosting fragment given to setActivity is no longer added.
 */
public class FirstPageTimerView extends LinearLayout {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final TextView tvHour;
    private final TextView tvMinute;
    private final TextView tvSecond;
    private final TextView tvColon1;
    private final TextView tvColon2;
    private Fragment host;
    private long remainSeconds;
    private boolean running;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (!running) {
                return;
            }
            if (host != null && !host.isAdded()) {
                stop();
                return;
            }
            if (remainSeconds > 0) {
                remainSeconds--;
            }
            showTime();
            if (remainSeconds <= 0) {
                running = false;
            } else {
                handler.postDelayed(this, 1000);
            }
        }
    };

    public FirstPageTimerView(Context context) {
        this(context, null);
    }

    public FirstPageTimerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        tvHour = newCell(false);
        tvColon1 = newCell(true);
        tvMinute = newCell(false);
        tvColon2 = newCell(true);
        tvSecond = newCell(false);
        addView(tvHour);
        addView(tvColon1);
        addView(tvMinute);
        addView(tvColon2);
        addView(tvSecond);
        showTime();
    }

    private TextView newCell(boolean colon) {
        TextView tv = new TextView(getContext());
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        tv.setGravity(Gravity.CENTER);
        int p = dp(2);
        tv.setPadding(p, 0, p, 0);
        if (colon) {
            tv.setText(":");
            tv.setTextColor(Color.parseColor("#e43b3b"));
        } else {
            tv.setTextColor(Color.WHITE);
        }
        return tv;
    }

    public void setActivity(Fragment fragment) {
        this.host = fragment;
    }

    public void setTime(int hour, int minute, int second) {
        remainSeconds = Math.max(0, hour * 3600L + minute * 60L + second);
        showTime();
    }

    public void start() {
        handler.removeCallbacks(tick);
        running = remainSeconds > 0;
        showTime();
        if (running) {
            handler.postDelayed(tick, 1000);
        }
    }

    public void stop() {
        running = false;
        handler.removeCallbacks(tick);
    }

    public void setFontColor(String color) {
        int c = Color.parseColor(color);
        tvHour.setTextColor(c);
        tvMinute.setTextColor(c);
        tvSecond.setTextColor(c);
    }

    /**
     * The same background behind all three number cells.
     */
    public void setFontBackground(int drawableRes) {
        tvHour.setBackgroundResource(drawableRes);
        tvMinute.setBackgroundResource(drawableRes);
        tvSecond.setBackgroundResource(drawableRes);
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

    private void showTime() {
        long h = remainSeconds / 3600;
        long m = remainSeconds % 3600 / 60;
        long s = remainSeconds % 60;
        tvHour.setText(String.format(Locale.CHINA, "%02d", h));
        tvMinute.setText(String.format(Locale.CHINA, "%02d", m));
        tvSecond.setText(String.format(Locale.CHINA, "%02d", s));
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        handler.removeCallbacks(tick);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (running) {
            handler.removeCallbacks(tick);
            handler.postDelayed(tick, 1000);
        }
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }
}
