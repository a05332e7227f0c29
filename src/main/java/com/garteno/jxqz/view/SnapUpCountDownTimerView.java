/*
 * Shows a countdown as a row of hour, colon, minute, colon and second TextViews built from
 * overridable cell factories. setTime loads the seconds, and start posts a tick on a main-thread
 * Handler. Each tick takes off one second, redraws and reposts itself, until the count reaches
 * zero or hostGone reports the host is gone. Detaching drops the pending tick but keeps the
 * running flag, so reattaching can resume when resumesOnAttach allows it.
 */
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

import java.util.Locale;

/**
 * Seckill countdown "HH:MM:SS": three boxed number cells that tick down once a second from the
 * time given to setTime, and stop at 00:00:00. FirstPageTimerView and CommedityTimerView are this
 * countdown with their own cells and host.
 */
public class SnapUpCountDownTimerView extends LinearLayout {

    /**
     * Bound to the main looper, so ticks run on the UI thread where the cell texts may be changed.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    protected TextView tvHour;
    protected TextView tvMinute;
    protected TextView tvSecond;
    private TextView tvColon1;
    private TextView tvColon2;
    /**
     * Never negative: setTime clamps at zero and the tick only subtracts while above zero.
     */
    private long remainSeconds;
    /**
     * True from start until zero or stop; it survives detaching so that onAttachedToWindow can
     * resume.
     */
    private boolean running;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            // A tick that still runs after running was cleared does nothing and does not repost.
            if (!running) {
                return;
            }
            if (hostGone()) {
                stop();
                return;
            }
            if (remainSeconds > 0) {
                remainSeconds--;
            }
            showTime();
            // At zero the chain ends and the cells stay at 00:00:00.
            if (remainSeconds <= 0) {
                running = false;
            } else {
                handler.postDelayed(this, 1000);
            }
        }
    };

    public SnapUpCountDownTimerView(Context context) {
        this(context, null);
    }

    public SnapUpCountDownTimerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // Runs from the constructor, so subclass overrides of newCell and newColon are called
        // before the subclass's own field initializers.
        buildCells();
    }

    private void buildCells() {
        tvHour = newCell();
        tvColon1 = newColon();
        tvMinute = newCell();
        tvColon2 = newColon();
        tvSecond = newCell();
        addView(tvHour);
        addView(tvColon1);
        addView(tvMinute);
        addView(tvColon2);
        addView(tvSecond);
        showTime();
    }

    /** The screen that shows the countdown has gone away; subclasses that know their host say so. */
    protected boolean hostGone() {
        return false;
    }

    /** Whether a running countdown picks up again when the view is attached anew. */
    protected boolean resumesOnAttach() {
        return true;
    }

    /** A number cell; subclasses change its look. */
    protected TextView newCell() {
        TextView tv = new TextView(getContext());
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        tv.setGravity(Gravity.CENTER);
        tv.setTextColor(Color.WHITE);
        int p = dp(2);
        tv.setPadding(p, 0, p, 0);
        return tv;
    }

    protected TextView newColon() {
        TextView tv = new TextView(getContext());
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        tv.setText(":");
        tv.setTextColor(Color.parseColor("#333333"));
        int p = dp(2);
        tv.setPadding(p, 0, p, 0);
        return tv;
    }

    public void setTime(int hour, int minute, int second) {
        // 1 h 2 min 5 s gives 3725; the long arithmetic keeps large hour counts from overflowing
        // int, and a negative total becomes 0.
        remainSeconds = Math.max(0, hour * 3600L + minute * 60L + second);
        showTime();
    }

    public void start() {
        // Dropping any queued tick keeps a second call to start from running two chains at once.
        handler.removeCallbacks(tick);
        running = remainSeconds > 0;
        showTime();
        if (running) {
            // The first second comes off one second after start, not immediately.
            handler.postDelayed(tick, 1000);
        }
    }

    public void stop() {
        running = false;
        handler.removeCallbacks(tick);
    }

    public void setFontColor(String color) {
        // Only the number cells are recoloured, so the colons keep their own colour;
        // Color.parseColor throws IllegalArgumentException for a string it cannot read.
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

    public void setTvPadding(int padding) {
        // The value is in dp and goes on all four sides, replacing the horizontal-only padding
        // from newCell.
        int p = dp(padding);
        tvHour.setPadding(p, p, p, p);
        tvMinute.setPadding(p, p, p, p);
        tvSecond.setPadding(p, p, p, p);
    }

    private void showTime() {
        // Guards calls made before the cells exist.
        if (tvHour == null) {
            return;
        }
        // 3725 s gives h = 1, m = 125 / 60 = 2 and s = 5, shown as 01:02:05; hours are not wrapped
        // at 24, so 100 h shows as 100.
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
        // Only the queued tick is removed; running stays set so a later attach can resume.
        handler.removeCallbacks(tick);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Resumes with a fresh one-second delay, and time spent detached is not taken off the
        // count.
        if (running && resumesOnAttach()) {
            handler.removeCallbacks(tick);
            handler.postDelayed(tick, 1000);
        }
    }

    protected int dp(int value) {
        // Converts dp to pixels for the current screen density, truncating to a whole pixel.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }
}
