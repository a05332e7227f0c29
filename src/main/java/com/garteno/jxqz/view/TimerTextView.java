/*
 * Shows a countdown to an end time, refreshing once a second until that time passes, then shows
 * "已过期" and enables itself. setTime must be called before start, which shows the first value and
 * schedules run. The view is disabled while counting, run reschedules itself, and detaching from
 * the window removes pending callbacks.
 */
package com.garteno.jxqz.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.garteno.jxqz.utils.DateUtil;

public class TimerTextView extends AppCompatTextView implements Runnable {

    private long time;

    /**
     * Static, so every instance posts to this one Handler; removeCallbacks(this) drops only this
     * view's own runnable.
     */
    private static Handler handler = new Handler();
    private boolean isStart = false;

    public TimerTextView(Context context) {
        super(context);
    }

    public TimerTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TimerTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    public void setTime(long time) {
        this.time = time;

    }

    public void start() {
        if (!isStart) {
            handler.postDelayed(this, 1000);
            setText(DateUtil.getTimeDifference(time));
        }

    }

    @Override
    public void run() {
        // time is the end moment in milliseconds. Once it has passed, ticking stops and the view
        // is enabled; while counting it stays disabled and reschedules every second.
        if (time <= System.currentTimeMillis()) {
            handler.removeCallbacks(this);
            setText("已过期");
            setEnabled(true);
        } else {
            isStart = true;
            handler.postDelayed(this, 1000);
            setText(DateUtil.getTimeDifference(time));
            setEnabled(false);
        }


    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        handler.removeCallbacks(this);

    }
}
