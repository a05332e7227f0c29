/*
 * Touch interceptor for a popup that resets the header text's right-hand icon to the down arrow on
 * any touch.
 */
package com.garteno.jxqz.listener;

import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.garteno.jxqz.R;
import com.garteno.jxqz.base.BaseActivity;

/**
 *
 * 触摸PopupWindow时，把标题的箭头恢复为向下
 */
public class TouchInterceptorListener implements View.OnTouchListener {
    private BaseActivity baseActivity;
    private TextView headTextView;

    public TouchInterceptorListener(BaseActivity baseActivity, TextView headTextView) {
        this.baseActivity = baseActivity;
        this.headTextView = headTextView;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        headTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.down_arrow_picture, 0);

        // Returning false leaves the event unconsumed, so the popup still handles it as usual, for
        // example closing on an outside touch.
        return false;
    }
}
