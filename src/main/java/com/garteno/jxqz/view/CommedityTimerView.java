package com.garteno.jxqz.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Locale;

/**
 * Goods detail seckill countdown: a lead text (距开始 / 距结束) followed by "HH:MM:SS". Ticks
 * once a second, stops at 00:00:00, or when the activity given to setActivity is finishing.
 */
public class CommedityTimerView extends LinearLayout {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final TextView tvTag;
    private final TextView tvHour;
    private final TextView tvMinute;
    private final TextView tvSecond;
    private Activity activity;
    private long remainSeconds;
    private boolean running;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (!running) {
                return;
            }
            if (activity != null && activity.isFinishing()) {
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

    public CommedityTimerView(Context context) {
        this(context, null);
    }

    public CommedityTimerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        tvTag = newCell();
        tvTag.setTextColor(Color.parseColor("#333333"));
        tvHour = newCell();
        tvMinute = newCell();
        tvSecond = newCell();
        addView(tvTag);
        addView(tvHour);
        addView(newColon());
        addView(tvMinute);
        addView(newColon());
        addView(tvSecond);
        showTime();
    }

    private TextView newCell() {
        TextView tv = new TextView(getContext());
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        tv.setGravity(Gravity.CENTER);
        int p = dp(2);
        tv.setPadding(p, 0, p, 0);
        return tv;
    }

    private TextView newColon() {
        TextView tv = newCell();
        tv.setText(":");
        tv.setTextColor(Color.parseColor("#333333"));
        return tv;
    }

    public void setBuyTag(String tag) {
        tvTag.setText(tag);
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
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

    public void setLayoutBackground(int drawableRes) {
        tvHour.setBackgroundResource(drawableRes);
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

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }
}
