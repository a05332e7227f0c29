package com.garteno.jxqz.module.food.record;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * Ring around the record button that fills while recording. Progress comes in ticks of 100 ms;
 * a full ring is 150 ticks (15 s), at which point the end listener is told once. After
 * setCancel(true) the ring is cleared and stays empty until progress starts again from 0.
 */
public class VideoProgressBar extends View {

    private static final int MAX_PROGRESS = 150;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int progress;
    private boolean cancel;
    private boolean endNotified;
    private OnProgressEndListener onProgressEndListener;

    public interface OnProgressEndListener {
        void onProgressEndListener();
    }

    public VideoProgressBar(Context context) {
        this(context, null);
    }

    public VideoProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setColor(Color.parseColor("#e43b3b"));
        paint.setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4,
                getResources().getDisplayMetrics()));
    }

    public void setOnProgressEndListener(OnProgressEndListener listener) {
        this.onProgressEndListener = listener;
    }

    public void setCancel(boolean cancel) {
        this.cancel = cancel;
        if (cancel) {
            progress = 0;
        }
        invalidate();
    }

    public void setProgress(int progress) {
        if (progress == 0) {
            // A new recording starts from an empty ring.
            cancel = false;
            endNotified = false;
        }
        if (cancel) {
            return;
        }
        this.progress = Math.min(progress, MAX_PROGRESS);
        invalidate();
        if (this.progress >= MAX_PROGRESS && !endNotified) {
            endNotified = true;
            if (onProgressEndListener != null) {
                onProgressEndListener.onProgressEndListener();
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (cancel || progress <= 0) {
            return;
        }
        float half = paint.getStrokeWidth() / 2;
        float size = Math.min(getWidth(), getHeight());
        float left = (getWidth() - size) / 2 + half;
        float top = (getHeight() - size) / 2 + half;
        oval.set(left, top, left + size - 2 * half, top + size - 2 * half);
        canvas.drawArc(oval, -90, 360f * progress / MAX_PROGRESS, false, paint);
    }
}
