/*
 * A custom View that draws a vertical wheel of text rows and lets the user drag to change the
 * selected row. Touch moves add up into a pixel offset. Each time the offset passes half a row,
 * the selection moves and the offset is reduced by a row height. onDraw places rows around the
 * centre using that offset. On release, the offset snaps to 0 and the listener receives the
 * selected position.
 */
package com.garteno.jxqz.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮选择控件：上下拖动选择一项，选中项居中加深显示。
 */
public class CardPickerView extends View {

    /**
     * 选中项变化的回调
     */
    public interface OnSelectListener {
        void onSelect(int position);
    }

    /**
     * The number of rows that fit in the view's height. Row height is the height divided by this
     * number.
     */
    private static final int VISIBLE_ITEMS = 5;

    private final List<String> mDataList = new ArrayList<>();
    private int mCurrentSelected;
    /**
     * The drag distance in pixels not yet turned into a selection change. Positive values move
     * rows downward.
     */
    private float mMoveLen;
    private float mLastDownY;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float mMaxTextSize;
    private float mMinTextSize;
    private OnSelectListener mSelectListener;

    public CardPickerView(Context context) {
        this(context, null);
    }

    public CardPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Uses scaledDensity, so text sizes follow the user's font scale as well as screen
        // density.
        float density = context.getResources().getDisplayMetrics().scaledDensity;
        mMaxTextSize = 18 * density;
        mMinTextSize = 13 * density;
        mPaint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * Copies the list and resets the selection to the first row and the drag offset to 0. Null
     * clears the data.
     */
    public void setData(List<String> data) {
        mDataList.clear();
        if (data != null) {
            mDataList.addAll(data);
        }
        mCurrentSelected = 0;
        mMoveLen = 0;
        invalidate();
    }

    public void setOnSelectListener(OnSelectListener listener) {
        mSelectListener = listener;
    }

    /**
     * 当前选中项的序号
     */
    public int getmCurrentSelected() {
        return mCurrentSelected;
    }

    /**
     * An out-of-range position is ignored. The listener is not called for changes made in code.
     */
    public void setSelected(int position) {
        if (position >= 0 && position < mDataList.size()) {
            mCurrentSelected = position;
            invalidate();
        }
    }

    /**
     * 当前选中项的文字，没有数据时为 ""
     */
    public String getCard() {
        if (mDataList.isEmpty()) {
            return "";
        }
        return mDataList.get(mCurrentSelected);
    }

    /**
     * Before layout the height is 0, so twice the largest text size is used instead of dividing by
     * zero.
     */
    private float itemHeight() {
        return getHeight() > 0 ? (float) getHeight() / VISIBLE_ITEMS : mMaxTextSize * 2;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = MeasureSpec.getSize(heightMeasureSpec);
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            int wanted = (int) (mMaxTextSize * 2 * VISIBLE_ITEMS);
            height = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST ? Math.min(wanted, height) : wanted;
        }
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mDataList.isEmpty()) {
            return;
        }
        float itemHeight = itemHeight();
        float centerY = getHeight() / 2f;
        float x = getWidth() / 2f;
        // half is 3, so up to 7 rows are drawn, one more than the visible 5 on each side. This
        // keeps partial rows visible at the edges while dragging.
        int half = VISIBLE_ITEMS / 2 + 1;
        for (int offset = -half; offset <= half; offset++) {
            int index = mCurrentSelected + offset;
            if (index < 0 || index >= mDataList.size()) {
                continue;
            }
            float y = centerY + offset * itemHeight + mMoveLen;
            // The scale is 1 at the centre and falls to 0 at the top or bottom edge. For example,
            // with a height of 500 and rows of 100, the next row sits 100 px from the centre, so
            // the scale is 1 − 100/250 = 0.6. That row gets a text size of 13 + 5 × 0.6 = 16
            // scaled units and an alpha of 193.
            float scale = Math.max(0f, 1f - Math.abs(y - centerY) / (getHeight() / 2f));
            mPaint.setTextSize(mMinTextSize + (mMaxTextSize - mMinTextSize) * scale);
            mPaint.setColor(Color.argb((int) (100 + 155 * scale), 0x33, 0x33, 0x33));
            Paint.FontMetrics fm = mPaint.getFontMetrics();
            // Shifts the baseline by half of ascent plus descent, so the glyphs are centred on y
            // rather than sitting on it.
            float baseline = y - (fm.ascent + fm.descent) / 2f;
            canvas.drawText(mDataList.get(index), x, baseline, mPaint);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastDownY = event.getY();
                // Stops scrolling parents from taking over the gesture once a drag begins inside
                // the wheel.
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                // Adds up the movement since the previous event, not since the finger went down.
                mMoveLen += event.getY() - mLastDownY;
                mLastDownY = event.getY();
                float itemHeight = itemHeight();
                // For example, with rows of 100 and an offset of 130, the selection moves up one
                // row and the offset becomes 30. The loops stop at the first and last rows, so
                // dragging past an end only grows the offset without changing the selection.
                while (mMoveLen > itemHeight / 2 && mCurrentSelected > 0) {
                    mCurrentSelected--;
                    mMoveLen -= itemHeight;
                }
                while (mMoveLen < -itemHeight / 2 && mCurrentSelected < mDataList.size() - 1) {
                    mCurrentSelected++;
                    mMoveLen += itemHeight;
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The offset is cleared without animation. The listener fires on every release or
                // cancel that has data, even if the selection did not change.
                mMoveLen = 0;
                invalidate();
                if (mSelectListener != null && !mDataList.isEmpty()) {
                    mSelectListener.onSelect(mCurrentSelected);
                }
                performClick();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    /**
     * Overridden so that the performClick call in onTouchEvent has a matching override for
     * accessibility handling.
     */
    @Override
    public boolean performClick() {
        return super.performClick();
    }
}
