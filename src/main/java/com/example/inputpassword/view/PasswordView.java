/*
 * Draws a bordered row of equal cells and fills the first `length` cells with a centered dot. Only
 * the entered character count is stored. The two setters keep that count between 0 and
 * passwordCount, and they trigger a redraw and, when the cell count changes, a re-measure.
 */
package com.example.inputpassword.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * Row of password cells (six unless changed) showing one dot per entered character.
 */
public class PasswordView extends View {

    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int passwordCount = 6;
    /**
     * Number of dots to draw; both setters keep it at passwordCount or below.
     */
    private int length;

    public PasswordView(Context context) {
        this(context, null);
    }

    public PasswordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1,
                getResources().getDisplayMetrics()));
        borderPaint.setColor(Color.parseColor("#cccccc"));
        dotPaint.setColor(Color.parseColor("#333333"));
    }

    /**
     * Shows as many dots as the password has characters (at most the cell count).
     */
    public void setPassword(CharSequence password) {
        length = password == null ? 0 : Math.min(password.length(), passwordCount);
        invalidate();
    }

    public void setPasswordCount(int passwordCount) {
        this.passwordCount = Math.max(1, passwordCount);
        // Shrinking the count trims the dots to fit. requestLayout is needed because onMeasure
        // derives the height from the count.
        length = Math.min(length, this.passwordCount);
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Asks for 300 dp wide. resolveSize lets the parent's exact or at-most limit override
        // that.
        int width = resolveSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 300,
                getResources().getDisplayMetrics()), widthMeasureSpec);
        // Height is one cell wide, so cells are square; a 300 px width with 6 cells gives a height
        // of 50 px.
        int height = resolveSize(width / passwordCount, heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Insets the outer rectangle by half the stroke so that the border is not clipped at the
        // view's edges.
        float half = borderPaint.getStrokeWidth() / 2;
        float width = getWidth();
        float height = getHeight();
        float cell = width / passwordCount;
        canvas.drawRect(half, half, width - half, height - half, borderPaint);
        for (int i = 1; i < passwordCount; i++) {
            canvas.drawLine(cell * i, 0, cell * i, height, borderPaint);
        }
        // The radius is an eighth of the smaller cell side, so a 50 px cell gives 6.25 px.
        float radius = Math.min(cell, height) / 8;
        for (int i = 0; i < length; i++) {
            canvas.drawCircle(cell * i + cell / 2, height / 2, radius, dotPaint);
        }
    }
}
