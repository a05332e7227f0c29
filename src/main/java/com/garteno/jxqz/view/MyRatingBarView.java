/*
 * Draws a row of numStars stars and fills them up to a fractional rating. Each star sits in a cell
 * of starSize plus starPadding on both sides. For each star, onDraw first draws the empty star and
 * then, where the rating reaches it, a filled copy clipped to the reached fraction. The stars use
 * the set drawables, or a ten-point star path when none is set. A touch ends in ACTION_UP, which
 * turns x into a whole star number, applies it with setRating and then calls performClick.
 */
package com.garteno.jxqz.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.ContextCompat;

/**
 * Star rating that shows fractional scores (3.5 fills three and a half stars). Stars are drawn
 * as shapes unless drawables are given. With clear-rating enabled, touching the current rating
 * again clears it; touching a star sets the rating.
 */
public class MyRatingBarView extends View implements SimpleRatingBar {

    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint emptyPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path starPath = new Path();
    private int numStars = 5;
    private float rating;
    private int starPadding;
    private float starSize;
    private boolean clearRatingEnabled = true;
    private boolean touchable;
    private Drawable emptyDrawable;
    private Drawable filledDrawable;

    public MyRatingBarView(Context context) {
        this(context, null);
    }

    public MyRatingBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        fillPaint.setColor(Color.parseColor("#ffb400"));
        emptyPaint.setColor(Color.parseColor("#dddddd"));
        // Default star size of 14dp and padding of 2dp. At density 2 these are 28px and 4px.
        starSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14, getResources().getDisplayMetrics());
        starPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics());
        // Read once here and never updated, so a later setClickable does not switch touch handling
        // on or off.
        touchable = isClickable();
    }

    public void setClearRatingEnabled(boolean enabled) {
        this.clearRatingEnabled = enabled;
    }

    @Override
    public void setNumStars(int numStars) {
        // At least one star is always kept. An already set rating is not clamped again here.
        this.numStars = Math.max(1, numStars);
        requestLayout();
        invalidate();
    }

    @Override
    public int getNumStars() {
        return numStars;
    }

    @Override
    public void setRating(float rating) {
        // Keeps the rating in 0..numStars. For example, 7 with five stars becomes 5 and -1 becomes
        // 0.
        this.rating = Math.max(0, Math.min(numStars, rating));
        invalidate();
    }

    @Override
    public float getRating() {
        return rating;
    }

    @Override
    public void setStarPadding(int starPadding) {
        this.starPadding = starPadding;
        requestLayout();
        invalidate();
    }

    @Override
    public int getStarPadding() {
        return starPadding;
    }

    @Override
    public void setEmptyDrawableRes(int drawableRes) {
        setEmptyDrawable(ContextCompat.getDrawable(getContext(), drawableRes));
    }

    @Override
    public void setEmptyDrawable(Drawable drawable) {
        this.emptyDrawable = drawable;
        invalidate();
    }

    @Override
    public void setFilledDrawableRes(int drawableRes) {
        setFilledDrawable(ContextCompat.getDrawable(getContext(), drawableRes));
    }

    @Override
    public void setFilledDrawable(Drawable drawable) {
        this.filledDrawable = drawable;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Each star takes starSize plus padding on both sides. At density 2 with five stars this
        // gives 5 * (28 + 8) = 180px, plus the view's own padding.
        int width = (int) (numStars * (starSize + 2 * starPadding)) + getPaddingLeft() + getPaddingRight();
        int height = (int) (starSize + 2 * starPadding) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    private float cellSize() {
        // Shrinks the star to fit when the view is shorter than the desired height. The result can
        // be zero or negative.
        return Math.min(starSize, getHeight() - getPaddingTop() - getPaddingBottom() - 2 * starPadding);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float size = cellSize();
        // No room for a star, so nothing is drawn.
        if (size <= 0) {
            return;
        }
        float top = getPaddingTop() + starPadding;
        for (int i = 0; i < numStars; i++) {
            float left = getPaddingLeft() + starPadding + i * (size + 2 * starPadding);
            // Part of star i that is covered. With rating 3.5, stars 0 to 2 get 1, star 3 gets 0.5
            // and star 4 gets 0.
            float fill = Math.max(0, Math.min(1, rating - i));
            // The full empty star always goes underneath, and the clipped filled star is laid over
            // it.
            drawStar(canvas, left, top, size, false, 1f);
            if (fill > 0) {
                drawStar(canvas, left, top, size, true, fill);
            }
        }
    }

    private void drawStar(Canvas canvas, float left, float top, float size, boolean filled, float fraction) {
        canvas.save();
        // Clips to the left size * fraction of the cell, so a fraction of 0.5 shows only the left
        // half of the filled star.
        canvas.clipRect(left, top, left + size * fraction, top + size);
        Drawable drawable = filled ? filledDrawable : emptyDrawable;
        if (drawable != null) {
            // The drawable spans the whole cell and the clip alone cuts it, so the artwork is not
            // squeezed.
            drawable.setBounds((int) left, (int) top, (int) (left + size), (int) (top + size));
            drawable.draw(canvas);
        } else {
            starPath.reset();
            float cx = left + size / 2;
            float cy = top + size / 2;
            float outer = size / 2;
            // Ten points at 36° steps starting straight up (-90°), alternating the outer radius
            // with an inner one of 0.4 of it.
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
            canvas.drawPath(starPath, filled ? fillPaint : emptyPaint);
        }
        // Removes the clip again so the next star is not cut by this one.
        canvas.restore();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // While not touchable or disabled, the default View handling applies.
        if (!touchable || !isEnabled()) {
            return super.onTouchEvent(event);
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            float cell = cellSize() + 2 * starPadding;
            // Turns x into a one-based star number. With a cell of 36px, x = 50 gives ceil(1.39) =
            // 2. A touch in the left padding gives 0 or less and is clamped to 0.
            int touched = (int) Math.ceil((event.getX() - getPaddingLeft()) / cell);
            touched = Math.max(0, Math.min(numStars, touched));
            // The rating is rounded first, so with rating 2.5 a touch on star 3 clears it.
            if (clearRatingEnabled && touched == Math.round(rating)) {
                setRating(0);
            } else {
                setRating(touched);
            }
            performClick();
        }
        // Every event is consumed so that ACTION_UP reaches this view.
        return true;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }
}
