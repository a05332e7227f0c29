/*
 * Shows one line of a text list at a time in a TextSwitcher whose two TextViews come from
 * makeView. New text slides in from below while the old text slides up and out. After
 * startAutoScroll, a main-thread Handler advances a circular index every INTERVAL ms. Detaching
 * drops the queued step, and reattaching requeues it while scrolling is still set.
 */
package com.garteno.jxqz.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import java.util.ArrayList;
import java.util.List;

/**
 * Notice line that shows one text of a list at a time and rolls up to the next every few
 * seconds once startAutoScroll is called.
 */
public class UpDownTextView extends TextSwitcher implements ViewSwitcher.ViewFactory {

    /**
     * Milliseconds between rolls.
     */
    private static final long INTERVAL = 3000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<String> textList = new ArrayList<>();
    private int currentIndex;
    private boolean scrolling;

    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            // With fewer than two texts the chain stops without reposting and needs
            // startAutoScroll again.
            if (!scrolling || textList.size() < 2) {
                return;
            }
            // Wraps around; with three texts, index 2 goes back to 0.
            currentIndex = (currentIndex + 1) % textList.size();
            // setText plays the slide animations, unlike the setCurrentText call in setTextList.
            setText(textList.get(currentIndex));
            handler.postDelayed(this, INTERVAL);
        }
    };

    public UpDownTextView(Context context) {
        this(context, null);
    }

    public UpDownTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The factory must be set before any text is shown, since the switcher builds its two
        // TextViews from makeView.
        setFactory(this);
        // Moves from one full own height below (1) to its place (0), so the new line rises in from
        // the bottom.
        TranslateAnimation in = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0,
                TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF, 1,
                TranslateAnimation.RELATIVE_TO_SELF, 0);
        in.setDuration(400);
        // Moves from its place up by its own height (-1), so the old line leaves through the top.
        TranslateAnimation out = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0,
                TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF, 0,
                TranslateAnimation.RELATIVE_TO_SELF, -1);
        out.setDuration(400);
        setInAnimation(in);
        setOutAnimation(out);
    }

    @Override
    public View makeView() {
        TextView tv = new TextView(getContext());
        tv.setGravity(Gravity.CENTER_VERTICAL);
        tv.setSingleLine(true);
        tv.setEllipsize(TextUtils.TruncateAt.END);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        tv.setTextColor(Color.parseColor("#333333"));
        return tv;
    }

    public void setTextList(List<String> list) {
        textList.clear();
        if (list != null) {
            textList.addAll(list);
        }
        currentIndex = 0;
        // An empty list shows an empty string, and the index restarts at the first text without
        // animation.
        setCurrentText(textList.isEmpty() ? "" : textList.get(0));
    }

    public void startAutoScroll() {
        // Removing the queued step first keeps repeated calls from starting parallel chains; the
        // first roll comes after one interval.
        handler.removeCallbacks(next);
        scrolling = true;
        handler.postDelayed(next, INTERVAL);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // scrolling stays set so that onAttachedToWindow can restart the chain.
        handler.removeCallbacks(next);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (scrolling) {
            handler.removeCallbacks(next);
            // Restarts with a full interval, so a reattached view waits 3 s before the next roll.
            handler.postDelayed(next, INTERVAL);
        }
    }
}
