package com.garteno.jxqz.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Goods detail seckill countdown: a lead text (距开始 / 距结束) followed by "HH:MM:SS". Ticks
 * once a second, stops at 00:00:00, or when the activity given to setActivity is finishing.
 */
public class CommedityTimerView extends SnapUpCountDownTimerView {

    private final TextView tvTag;
    private Activity activity;

    public CommedityTimerView(Context context) {
        this(context, null);
    }

    public CommedityTimerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        tvTag = newCell();
        tvTag.setTextColor(Color.parseColor("#333333"));
        addView(tvTag, 0);
    }

    @Override
    protected TextView newCell() {
        TextView tv = new TextView(getContext());
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        tv.setGravity(Gravity.CENTER);
        int p = dp(2);
        tv.setPadding(p, 0, p, 0);
        return tv;
    }

    @Override
    protected boolean hostGone() {
        return activity != null && activity.isFinishing();
    }

    @Override
    protected boolean resumesOnAttach() {
        return false;
    }

    public void setBuyTag(String tag) {
        tvTag.setText(tag);
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }
}
