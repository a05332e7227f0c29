/*
 * Draws five stars and fills the first starCount of them. setStar clamps the value and redraws.
 * Touch handling works only while a listener is set. ACTION_DOWN is just consumed so the gesture
 * continues. On ACTION_UP the x position picks a score, the stars are updated, and the listener
 * gets the view's tag and the score before performClick runs.
 */
package com.garteno.jxqz.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

/**
 * Row of five stars. setStar shows a whole-star score; while clickable (a listener is set), a
 * touch on a star picks that score and reports it with the view's tag.
 */
public class RatingBarView extends View {

    private static final int STAR_COUNT = 5;

    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint emptyPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path starPath = new Path();
    /**
     * Number of filled stars, 0..5.
     */
    private int starCount;
    private float starSize;
    private float starSpacing;
    private OnRatingListener onRatingListener;

    public interface OnRatingListener {
        void onRating(Object bindObject, int ratingScore);
    }

    public RatingBarView(Context context) {
        this(context, null);
    }

    public RatingBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        fillPaint.setColor(Color.parseColor("#ffb400"));
        emptyPaint.setColor(Color.parseColor("#dddddd"));
        // 16dp stars with 4dp gaps.
        starSize = dp(16);
        starSpacing = dp(4);
    }

    public void setOnRatingListener(OnRatingListener listener) {
        this.onRatingListener = listener;
    }

    /**
     * Shows starCount whole stars (0..5). The animate flag is accepted for callers that pass it;
     * the change is drawn at once.
     */
    public void setStar(int starCount, boolean animate) {
        // Out-of-range input is clamped. For example, 8 becomes 5 and -2 becomes 0.
        this.starCount = Math.max(0, Math.min(STAR_COUNT, starCount));
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Five stars plus four gaps. At density 2 that is 5 * 32 + 4 * 8 = 192px, plus padding.
        int width = (int) (STAR_COUNT * starSize + (STAR_COUNT - 1) * starSpacing) + getPaddingLeft() + getPaddingRight();
        int height = (int) starSize + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The star shrinks to the inner height when the view is shorter than starSize.
        float size = Math.min(starSize, getHeight() - getPaddingTop() - getPaddingBottom());
        for (int i = 0; i < STAR_COUNT; i++) {
            float left = getPaddingLeft() + i * (size + starSpacing);
            buildStar(left, getPaddingTop(), size);
            // Stars with an index below starCount are filled, so starCount 3 fills stars 0, 1 and
            // 2.
            canvas.drawPath(starPath, i < starCount ? fillPaint : emptyPaint);
        }
    }

    /**
     * Rewrites the single shared path, so each star must be drawn before the next one is built.
     */
    private void buildStar(float left, float top, float size) {
        starPath.reset();
        float cx = left + size / 2;
        float cy = top + size / 2;
        float outer = size / 2;
        float inner = outer * 0.4f;
        for (int i = 0; i < 10; i++) {
            double angle = Math.toRadians(-90 + i * 36);
            float r = i % 2 == 0 ? outer : inner;
            float x = (float) (cx + r * Math.cos(angle));
            float y = (float) (cy + r * Math.sin(angle));
            if (i == 0) {
                starPath.moveTo(x, y);
            } else {
                starPath.lineTo(x, y);
            }
        }
        starPath.close();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Without a listener, the view behaves as a plain view for touches.
        if (onRatingListener == null) {
            return super.onTouchEvent(event);
        }
        // ACTION_DOWN is computed and consumed but does nothing else. Returning true is what makes
        // ACTION_UP arrive.
        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_DOWN) {
            float size = Math.min(starSize, getHeight() - getPaddingTop() - getPaddingBottom());
            float x = event.getX() - getPaddingLeft();
            // Each cell is one star plus one gap. With size 32 and spacing 8, x = 85 gives 85 / 40
            // → 2, so the score is 3. A touch in the gap after star 2 still counts as star 2.
            int score = (int) (x / (size + starSpacing)) + 1;
            // A touch left of the padding is forced to 0, because int casting rounds toward zero
            // and x = -10 would otherwise give 1.
            score = Math.max(0, Math.min(STAR_COUNT, x < 0 ? 0 : score));
            if (event.getAction() == MotionEvent.ACTION_UP) {
                setStar(score, false);
                // The tag lets one listener tell which bound item the score belongs to.
                onRatingListener.onRating(getTag(), score);
                performClick();
            }
        }
        return true;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    private float dp(int value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
