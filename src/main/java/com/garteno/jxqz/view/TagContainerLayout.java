/*
 * Turns a list of titles into TagViews and flows them left to right, wrapping to a new line when
 * the next tag would not fit. The gap between tags and between lines is 8 dp. setTitles rebuilds
 * all children and gives each tag click and long-click handlers that report its index and current
 * text to the OnTagClickListener. onMeasure and onLayout use the same wrap test, so the measured
 * height matches the lines that are placed.
 */
package com.garteno.jxqz.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Wrapping group of TagViews built from a list of titles. A tag click or long click goes to the
 * OnTagClickListener with the tag's index and text.
 */
public class TagContainerLayout extends ViewGroup {

    /**
     * Holds the tags in the same order as the children; getAllChildViews hands out a copy.
     */
    private final List<TagView> childViews = new ArrayList<>();
    private TagView.OnTagClickListener onTagClickListener;
    /**
     * 8 dp in pixels, used both between tags on a line and between lines.
     */
    private final int spacing;

    /**
     * Background, border and text colours of a tag state. The no-argument form is the disabled
     * look: light grey with grey text.
     */
    public static class ViewColor {
        private final int backgroundColor;
        private final int borderColor;
        private final int textColor;

        public ViewColor() {
            this(Color.parseColor("#f2f2f2"), Color.TRANSPARENT, Color.parseColor("#bbbbbb"));
        }

        public ViewColor(int backgroundColor, int borderColor, int textColor) {
            this.backgroundColor = backgroundColor;
            this.borderColor = borderColor;
            this.textColor = textColor;
        }

        public int getBackgroundColor() {
            return backgroundColor;
        }

        public int getBorderColor() {
            return borderColor;
        }

        public int getTextColor() {
            return textColor;
        }
    }

    public TagContainerLayout(Context context) {
        this(context, null);
    }

    public TagContainerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        spacing = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8,
                getResources().getDisplayMetrics());
    }

    public void setTitles(List<String> titles) {
        // Both the children and the list are cleared first, so a null list leaves the container
        // empty.
        removeAllViews();
        childViews.clear();
        if (titles == null) {
            return;
        }
        for (int i = 0; i < titles.size(); i++) {
            final TagView tagView = new TagView(getContext());
            // Each handler captures its own index, fixed when the list is built.
            final int position = i;
            tagView.setText(titles.get(i));
            tagView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onTagClickListener != null) {
                        // The text is read at click time, so a later setText on the tag is what
                        // gets reported.
                        onTagClickListener.onTagClick(tagView, position, tagView.getText().toString());
                    }
                }
            });
            tagView.setOnLongClickListener(new OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (onTagClickListener != null) {
                        onTagClickListener.onTagLongClick(position, tagView.getText().toString());
                        // Returning true consumes the long click so no plain click follows;
                        // without a listener it falls through.
                        return true;
                    }
                    return false;
                }
            });
            childViews.add(tagView);
            addView(tagView);
        }
    }

    public List<TagView> getAllChildViews() {
        return new ArrayList<>(childViews);
    }

    public void setOnTagClickListener(TagView.OnTagClickListener listener) {
        this.onTagClickListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        // With UNSPECIFIED width nothing ever wraps, and all tags go on one line.
        int maxWidth = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED
                ? Integer.MAX_VALUE : widthSize - getPaddingLeft() - getPaddingRight();
        int lineWidth = 0;
        int lineHeight = 0;
        int totalHeight = 0;
        int usedWidth = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            int cw = child.getMeasuredWidth();
            int ch = child.getMeasuredHeight();
            // Wraps only when the line already holds a tag, so a tag wider than the limit still
            // gets a line to itself. With a limit of 300, a spacing of 20 and tags of 120, the
            // third tag sees 280 + 120 > 300 and starts line two.
            if (lineWidth > 0 && lineWidth + cw > maxWidth) {
                // lineWidth carries one trailing gap, which is taken off here.
                usedWidth = Math.max(usedWidth, lineWidth - spacing);
                totalHeight += lineHeight + spacing;
                lineWidth = 0;
                lineHeight = 0;
            }
            lineWidth += cw + spacing;
            lineHeight = Math.max(lineHeight, ch);
        }
        // Closes the last line; with no children usedWidth stays 0, so the width is just the
        // padding.
        usedWidth = Math.max(usedWidth, lineWidth - spacing);
        totalHeight += lineHeight;
        // EXACTLY keeps the given width, AT_MOST caps the content width at the given size, and
        // UNSPECIFIED uses the content width.
        int width = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.EXACTLY ? widthSize
                : Math.min(usedWidth + getPaddingLeft() + getPaddingRight(),
                MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.AT_MOST ? widthSize : Integer.MAX_VALUE);
        setMeasuredDimension(width, resolveSize(totalHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Right limit inside the padding, in the container's own coordinates.
        int maxRight = r - l - getPaddingRight();
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int cw = child.getMeasuredWidth();
            int ch = child.getMeasuredHeight();
            // Same test as onMeasure: x past the left padding means the line is not empty.
            if (x > getPaddingLeft() && x + cw > maxRight) {
                x = getPaddingLeft();
                y += lineHeight + spacing;
                lineHeight = 0;
            }
            child.layout(x, y, x + cw, y + ch);
            x += cw + spacing;
            lineHeight = Math.max(lineHeight, ch);
        }
    }
}
