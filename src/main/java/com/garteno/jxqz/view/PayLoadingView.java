/*
 * Draws one of three states: loading, success or failure. loadLoading creates, only once, an
 * endless linear 1-second animator that runs startAngle from 0 to 360. Each frame it redraws a
 * 270° arc from that angle. loadSuccess and loadFailure cancel the animator and switch the state,
 * and onDraw picks the drawing from the state. The view starts in the loading state, but the arc
 * stands still until loadLoading is called.
 */
package com.garteno.jxqz.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * Payment progress mark: a turning arc while loading, then a green circle with a tick on
 * success or a red circle with a cross on failure.
 */
public class PayLoadingView extends View {

    private static final int STATE_LOADING = 0;
    private static final int STATE_SUCCESS = 1;
    private static final int STATE_FAILURE = 2;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int state = STATE_LOADING;
    private float startAngle;
    /**
     * Null until the first loadLoading call, and reused after that.
     */
    private ValueAnimator animator;

    public PayLoadingView(Context context) {
        this(context, null);
    }

    public PayLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, getResources().getDisplayMetrics()));
    }

    public void loadLoading() {
        state = STATE_LOADING;
        // Building the animator once means repeated calls never add more update listeners.
        if (animator == null) {
            animator = ValueAnimator.ofFloat(0f, 360f);
            animator.setDuration(1000);
            animator.setRepeatCount(ValueAnimator.INFINITE);
            animator.setInterpolator(new LinearInterpolator());
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    startAngle = (float) animation.getAnimatedValue();
                    invalidate();
                }
            });
        }
        // Not restarted while running, since a restart would make the arc jump back to 0°.
        if (!animator.isRunning()) {
            animator.start();
        }
        invalidate();
    }

    public void loadSuccess() {
        stopAnimation();
        state = STATE_SUCCESS;
        invalidate();
    }

    public void loadFailure() {
        stopAnimation();
        state = STATE_FAILURE;
        invalidate();
    }

    private void stopAnimation() {
        if (animator != null) {
            animator.cancel();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancels the endless animator so it stops calling invalidate after the view leaves the
        // window.
        stopAnimation();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Asks for a 60dp square. resolveSize keeps an EXACTLY size and takes the smaller of the
        // two under AT_MOST.
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60, getResources().getDisplayMetrics());
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float stroke = paint.getStrokeWidth();
        // The circle is inset by two stroke widths in total, so the stroke drawn centred on the
        // path stays inside the view. For example, 180px with a 9px stroke gives a 162px circle at
        // offset 9.
        float size = Math.min(getWidth(), getHeight()) - stroke * 2;
        float left = (getWidth() - size) / 2;
        float top = (getHeight() - size) / 2;
        oval.set(left, top, left + size, top + size);
        float cx = oval.centerX();
        float cy = oval.centerY();
        float r = size / 2;
        switch (state) {
            case STATE_SUCCESS:
                paint.setColor(Color.parseColor("#1aad19"));
                canvas.drawArc(oval, 0, 360, false, paint);
                // The tick's two strokes meet at a low point left of centre. Offsets are fractions
                // of the radius, so the tick scales with the view.
                canvas.drawLine(cx - r * 0.45f, cy, cx - r * 0.1f, cy + r * 0.35f, paint);
                canvas.drawLine(cx - r * 0.1f, cy + r * 0.35f, cx + r * 0.5f, cy - r * 0.3f, paint);
                break;
            case STATE_FAILURE:
                paint.setColor(Color.parseColor("#e43b3b"));
                canvas.drawArc(oval, 0, 360, false, paint);
                // Two diagonals of the same length, crossing at the centre.
                canvas.drawLine(cx - r * 0.35f, cy - r * 0.35f, cx + r * 0.35f, cy + r * 0.35f, paint);
                canvas.drawLine(cx + r * 0.35f, cy - r * 0.35f, cx - r * 0.35f, cy + r * 0.35f, paint);
                break;
            default:
                // Loading uses the same red as failure, as an open arc that turns with startAngle.
                paint.setColor(Color.parseColor("#e43b3b"));
                canvas.drawArc(oval, startAngle, 270, false, paint);
                break;
        }
    }
}
