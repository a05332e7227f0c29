/*
 * Single-line text switcher whose text changes slide vertically. The constructor registers the
 * view itself as the factory for the switcher's child text views and sets both animations. It then
 * plays them together, so the old text moves up and out while the new one rises into its place.
 */
package com.garteno.jxqz.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

/**
 * Single-line text switcher whose texts slide in from below and out at the top.
 */
public class VerticalTextview extends TextSwitcher implements ViewSwitcher.ViewFactory {

    public VerticalTextview(Context context) {
        this(context, null);
    }

    public VerticalTextview(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The switcher asks the factory for its child views as soon as it is set, so makeView runs
        // during construction and must not rely on anything set later in this constructor.
        setFactory(this);
        TranslateAnimation in = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0,
                TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF, 1,
                TranslateAnimation.RELATIVE_TO_SELF, 0);
        // The in and out animations both last 300 ms and start together, so the new text reaches
        // the top as the old one leaves it.
        in.setDuration(300);
        TranslateAnimation out = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0,
                TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF, 0,
                TranslateAnimation.RELATIVE_TO_SELF, -1);
        out.setDuration(300);
        setInAnimation(in);
        setOutAnimation(out);
    }

    @Override
    public View makeView() {
        TextView tv = new TextView(getContext());
        tv.setGravity(Gravity.CENTER_VERTICAL);
        // One line per text keeps every child the same height, so a full-height shift moves
        // exactly one text out of view.
        tv.setMaxLines(1);
        tv.setTextColor(Color.parseColor("#333333"));
        return tv;
    }
}
