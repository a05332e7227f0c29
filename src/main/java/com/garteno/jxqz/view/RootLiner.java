package com.garteno.jxqz.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * Header column moved by its ScrollerLiner parent. It scrolls its content between fully shown
 * (scroll 0, "in bottom") and its first child scrolled out of sight ("in top").
 */
public class RootLiner extends LinearLayout {

    public RootLiner(Context context) {
        super(context);
    }

    public RootLiner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private int maxScroll() {
        return getChildCount() > 0 ? getChildAt(0).getHeight() : 0;
    }

    /**
     * True when the header is fully shown and cannot move further down.
     */
    public boolean isInBottom() {
        return getScrollY() <= 0;
    }

    /**
     * True when the first child is scrolled fully out and the header cannot move further up.
     */
    public boolean isInTop() {
        return getScrollY() >= maxScroll();
    }

    /**
     * Scrolls by the given amount, kept within the header's range.
     */
    public void scrollByFather(int x, int y) {
        int target = Math.max(0, Math.min(maxScroll(), getScrollY() + y));
        scrollTo(getScrollX(), target);
    }
}
