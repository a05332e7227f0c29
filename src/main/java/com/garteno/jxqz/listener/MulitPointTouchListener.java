/*
 * Pans and pinch-zooms a picture in an ImageView by rewriting its image matrix on every touch
 * event. On the first touch it copies the view's current matrix into baseMatrix, which is the 1x
 * reference, and switches the view to MATRIX scaling. A first finger starts a drag from
 * savedMatrix. A second finger more than 10 px from the first starts a zoom around their midpoint.
 * Each move rebuilds matrix from savedMatrix, so the changes from one gesture never pile up.
 * Lifting a finger ends the gesture and snaps the picture back to baseMatrix when it is at about
 * 1x.
 */
package com.garteno.jxqz.listener;

import android.graphics.Matrix;
import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.garteno.jxqz.view.ZoomImageTwoView;

/**
 * Touch listener for a full-screen picture: one finger drags it, two fingers zoom it (between
 * its first size and the view's max zoom, 3x for plain image views).
 */
public class MulitPointTouchListener implements View.OnTouchListener {

    private static final int NONE = 0;
    private static final int DRAG = 1;
    private static final int ZOOM = 2;

    private final Matrix matrix = new Matrix();
    private final Matrix savedMatrix = new Matrix();
    private final Matrix baseMatrix = new Matrix();
    private final PointF start = new PointF();
    private final PointF mid = new PointF();
    private float oldDist = 1f;
    private int mode = NONE;
    /**
     * Once set, this stays true for the life of the listener, so baseMatrix is the matrix the view
     * had on its first touch.
     */
    private boolean ready;

    public MulitPointTouchListener() {
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning false lets the event go on untouched when there is no picture to move.
        if (!(v instanceof ImageView) || ((ImageView) v).getDrawable() == null) {
            return false;
        }
        ImageView view = (ImageView) v;
        float maxZoom = view instanceof ZoomImageTwoView ? ((ZoomImageTwoView) view).getMaxZoom() : 3f;
        if (!ready) {
            baseMatrix.set(view.getImageMatrix());
            matrix.set(baseMatrix);
            view.setScaleType(ImageView.ScaleType.MATRIX);
            ready = true;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                savedMatrix.set(matrix);
                start.set(event.getX(), event.getY());
                mode = DRAG;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                oldDist = spacing(event);
                // With a spread of 10 px or less the mode is left as it was, because dividing by
                // such a small oldDist later would give a jumpy scale.
                if (oldDist > 10f) {
                    savedMatrix.set(matrix);
                    mid.set((event.getX(0) + event.getX(1)) / 2, (event.getY(0) + event.getY(1)) / 2);
                    mode = ZOOM;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (mode == DRAG) {
                    matrix.set(savedMatrix);
                    matrix.postTranslate(event.getX() - start.x, event.getY() - start.y);
                } else if (mode == ZOOM && event.getPointerCount() > 1) {
                    float newDist = spacing(event);
                    if (newDist > 10f) {
                        matrix.set(savedMatrix);
                        float current = zoomOf(savedMatrix);
                        float scale = newDist / oldDist;
                        // Worked example: savedMatrix is at 2x, maxZoom is 3, and the fingers go
                        // from 100 to 200 px apart. The raw scale of 2 would give 4x, so it
                        // becomes 3/2 = 1.5 and the picture ends at 3x. Pinching to a quarter of
                        // the spread at 2x would give 0.5x, so the scale becomes 1/2 and the
                        // picture stops at 1x.
                        if (current * scale > maxZoom) {
                            scale = maxZoom / current;
                        } else if (current * scale < 1f) {
                            scale = 1f / current;
                        }
                        matrix.postScale(scale, scale, mid.x, mid.y);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_POINTER_UP:
                mode = NONE;
                // The 1.01 margin absorbs float rounding after clamping, so a zoom that has
                // returned to 1x also resets the drag offset.
                if (zoomOf(matrix) <= 1.01f) {
                    // Back at the first size: put the picture back where it started.
                    matrix.set(baseMatrix);
                }
                break;
            default:
                break;
        }
        view.setImageMatrix(matrix);
        return true;
    }

    private float zoomOf(Matrix m) {
        float[] values = new float[9];
        float[] base = new float[9];
        m.getValues(values);
        baseMatrix.getValues(base);
        // Only the x scale is compared, relative to baseMatrix rather than to an identity matrix.
        // A zero base scale yields 1, which avoids a division by zero.
        return base[Matrix.MSCALE_X] == 0 ? 1f : values[Matrix.MSCALE_X] / base[Matrix.MSCALE_X];
    }

    private static float spacing(MotionEvent event) {
        // With one pointer the spacing is 0, which the 10 px checks in onTouch always reject.
        if (event.getPointerCount() < 2) {
            return 0f;
        }
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }
}
