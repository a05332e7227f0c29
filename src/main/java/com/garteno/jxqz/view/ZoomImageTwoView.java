/*
 * Image view that the user can pinch to zoom and, once zoomed, drag. On the first touch it copies
 * the matrix the current scale type produced into baseMatrix, switches to matrix scaling, and from
 * then on measures zoom against that base. Each gesture starts from savedMatrix, taken on finger
 * down, and applies a translation or a scale clamped between 1 and maxZoom. When the fingers lift
 * at about zoom 1, the image snaps back to the base.
 */
package com.garteno.jxqz.view;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Image view that can be zoomed with two fingers (up to the max zoom, 3x unless set) and moved
 * with one finger while zoomed. The image starts as the scale type shows it.
 */
public class ZoomImageTwoView extends AppCompatImageView {

    private static final int NONE = 0;
    private static final int DRAG = 1;
    private static final int ZOOM = 2;

    /**
     * Zoom limits are relative to baseMatrix, so 1 is the size the scale type first showed.
     */
    private float maxZoom = 3f;
    private final Matrix matrix = new Matrix();
    private final Matrix savedMatrix = new Matrix();
    private final Matrix baseMatrix = new Matrix();
    private final PointF start = new PointF();
    private final PointF mid = new PointF();
    /**
     * Finger distance when the pinch began, in pixels; each move scales by the current distance
     * divided by this one.
     */
    private float oldDist = 1f;
    private int mode = NONE;
    /**
     * Set once; after it is set, the scale type is MATRIX and baseMatrix stays fixed.
     */
    private boolean matrixReady;

    public ZoomImageTwoView(Context context) {
        super(context);
    }

    public ZoomImageTwoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ZoomImageTwoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setMaxZoom(float maxZoom) {
        this.maxZoom = Math.max(1f, maxZoom);
    }

    public float getMaxZoom() {
        return maxZoom;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Without a drawable there is nothing to transform, so normal touch handling applies.
        if (getDrawable() == null) {
            return super.onTouchEvent(event);
        }
        // The image matrix read here is the one the scale type computed, so the switch to MATRIX
        // causes no visible jump.
        if (!matrixReady) {
            // Take over from the current scale type at the image's present place and size.
            baseMatrix.set(getImageMatrix());
            matrix.set(baseMatrix);
            setScaleType(ScaleType.MATRIX);
            setImageMatrix(matrix);
            matrixReady = true;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                savedMatrix.set(matrix);
                start.set(event.getX(), event.getY());
                mode = DRAG;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // Fingers closer than 10 px would make tiny distance changes give huge scale
                // jumps, so the pinch starts only above that distance; otherwise the mode stays
                // DRAG.
                oldDist = spacing(event);
                if (oldDist > 10f) {
                    savedMatrix.set(matrix);
                    // The pivot is fixed at the midpoint of the first two fingers, so the image
                    // grows or shrinks around the point between them.
                    mid.set((event.getX(0) + event.getX(1)) / 2, (event.getY(0) + event.getY(1)) / 2);
                    mode = ZOOM;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // An image at base size is not moved; the 1.01 margin absorbs float error left
                // after zooming back to 1.
                if (mode == DRAG && zoomOf(savedMatrix) > 1.01f) {
                    matrix.set(savedMatrix);
                    matrix.postTranslate(event.getX() - start.x, event.getY() - start.y);
                } else if (mode == ZOOM && event.getPointerCount() > 1) {
                    float newDist = spacing(event);
                    if (newDist > 10f) {
                        matrix.set(savedMatrix);
                        float scale = newDist / oldDist;
                        // Example: saved zoom 2, fingers moving from 100 to 200 px, max 3. The
                        // target 4 is too large, so the scale becomes 1.5 and the image stops at
                        // 3. Saved zoom 1.5 pinched from 200 to 100 px gives target 0.75, so the
                        // scale becomes 1/1.5 and the image stops at 1.
                        float target = zoomOf(savedMatrix) * scale;
                        if (target > maxZoom) {
                            scale = maxZoom / zoomOf(savedMatrix);
                        } else if (target < 1f) {
                            scale = 1f / zoomOf(savedMatrix);
                        }
                        matrix.postScale(scale, scale, mid.x, mid.y);
                    }
                }
                setImageMatrix(matrix);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_POINTER_UP:
                // Once mode is NONE, a finger still down no longer drags until a new ACTION_DOWN
                // starts a fresh gesture.
                mode = NONE;
                // Zoomed out to about 1, the whole matrix is reset, which also drops any
                // translation left from dragging.
                if (zoomOf(matrix) <= 1.01f) {
                    matrix.set(baseMatrix);
                    setImageMatrix(matrix);
                }
                if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                    // Only the last finger lifting counts as a click, so a pinch ending with one
                    // finger still down does not click.
                    performClick();
                }
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    /**
     * Zoom of a matrix relative to the starting matrix.
     */
    private float zoomOf(Matrix m) {
        float[] values = new float[9];
        float[] base = new float[9];
        m.getValues(values);
        baseMatrix.getValues(base);
        // Only the X scale is compared; a zero base scale returns 1 to avoid dividing by zero.
        // Example: base 0.5 and current 1.0 give zoom 2.
        return base[Matrix.MSCALE_X] == 0 ? 1f : values[Matrix.MSCALE_X] / base[Matrix.MSCALE_X];
    }

    private static float spacing(MotionEvent event) {
        if (event.getPointerCount() < 2) {
            // One pointer gives 0, which is below the 10 px threshold, so no zoom is started or
            // applied.
            return 0f;
        }
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }
}
