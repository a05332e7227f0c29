/*
 * Single-line, centred tag text drawn on a rounded GradientDrawable whose fill, border and text
 * colours come from a TagContainerLayout.ViewColor. It starts with the no-argument ViewColor and
 * also stores a selected flag that callers set and read back.
 */
package com.garteno.jxqz.view;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * One rounded tag of a TagContainerLayout. Its colours come from a TagContainerLayout.ViewColor
 * and it remembers whether it is the selected (clicked) tag.
 */
public class TagView extends AppCompatTextView {

    /**
     * Only stored; it does not change how the tag is drawn.
     */
    private boolean isClick;

    public interface OnTagClickListener {
        void onTagClick(TagView tagView, int position, String text);

        void onTagLongClick(int position, String text);

        void onTagCrossClick(int position);
    }

    public TagView(Context context) {
        this(context, null);
    }

    public TagView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        int h = dp(12);
        int v = dp(5);
        setPadding(h, v, h, v);
        setSingleLine(true);
        setTagViewColor(new TagContainerLayout.ViewColor());
    }

    public void setTagViewColor(TagContainerLayout.ViewColor color) {
        // Each call makes a new drawable with 4 dp corners and a 1 dp border, so tags never share
        // background state.
        GradientDrawable background = new GradientDrawable();
        background.setCornerRadius(dp(4));
        background.setColor(color.getBackgroundColor());
        background.setStroke(dp(1), color.getBorderColor());
        setBackground(background);
        setTextColor(color.getTextColor());
    }

    public void setIsClick(boolean isClick) {
        this.isClick = isClick;
    }

    public boolean getIsClick() {
        return isClick;
    }

    public boolean getEnabled() {
        return isEnabled();
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }
}
