/*
 * Draws a scanner overlay around a frame rectangle that getFrame supplies in screen coordinates
 * and subclasses may replace. onDraw shifts the frame into view coordinates, shades the four bands
 * around it and draws L-shaped marks at its corners. It also draws a line that moves down 5 pixels
 * per frame, then schedules a redraw of the frame 20 ms later, which keeps the line moving.
 */
package zxing.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import zxing.camera.CameraManager;

/**
 * Scanner overlay: darkens everything outside the scan square, marks its corners and moves a
 * scan line down through it.
 */
public class ViewfinderView extends View {

    private static final long ANIMATION_DELAY = 20L;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int maskColor = Color.parseColor("#60000000");
    private final int cornerColor = Color.parseColor("#e43b3b");
    private final int cornerLength;
    private final int cornerWidth;
    /**
     * -1 means no line yet; onDraw then starts the line again at the frame top.
     */
    private int lineTop = -1;

    public ViewfinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        cornerLength = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 18, getResources().getDisplayMetrics());
        cornerWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());
    }

    /**
     * The scan square to draw around, in screen pixels.
     */
    protected Rect getFrame() {
        CameraManager manager = CameraManager.get();
        return manager == null ? null : manager.getFramingRect();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Rect frame = getFrame();
        if (frame == null) {
            return;
        }
        int[] location = new int[2];
        getLocationOnScreen(location);
        Rect rect = new Rect(frame);
        // Converts screen coordinates to this view's own by subtracting the view's on-screen
        // position.
        rect.offset(-location[0], -location[1]);
        if (rect.top < 0 || rect.bottom > getHeight()) {
            // A frame that would not fit vertically is centred instead; for example, a frame 600
            // high in a 1000-high view gets top 200.
            rect.offsetTo(rect.left, Math.max(0, (getHeight() - rect.height()) / 2));
        }
        int width = getWidth();
        int height = getHeight();
        paint.setColor(maskColor);
        // Top band, left and right of the frame, and bottom band; together they cover everything
        // but the frame.
        canvas.drawRect(0, 0, width, rect.top, paint);
        canvas.drawRect(0, rect.top, rect.left, rect.bottom, paint);
        canvas.drawRect(rect.right, rect.top, width, rect.bottom, paint);
        canvas.drawRect(0, rect.bottom, width, height, paint);

        paint.setColor(cornerColor);
        // Each corner gets two bars, cornerLength by cornerWidth, forming an L.
        canvas.drawRect(rect.left, rect.top, rect.left + cornerLength, rect.top + cornerWidth, paint);
        canvas.drawRect(rect.left, rect.top, rect.left + cornerWidth, rect.top + cornerLength, paint);
        canvas.drawRect(rect.right - cornerLength, rect.top, rect.right, rect.top + cornerWidth, paint);
        canvas.drawRect(rect.right - cornerWidth, rect.top, rect.right, rect.top + cornerLength, paint);
        canvas.drawRect(rect.left, rect.bottom - cornerWidth, rect.left + cornerLength, rect.bottom, paint);
        canvas.drawRect(rect.left, rect.bottom - cornerLength, rect.left + cornerWidth, rect.bottom, paint);
        canvas.drawRect(rect.right - cornerLength, rect.bottom - cornerWidth, rect.right, rect.bottom, paint);
        canvas.drawRect(rect.right - cornerWidth, rect.bottom - cornerLength, rect.right, rect.bottom, paint);

        // Sends the line back to the top when it reaches the bottom corner marks or lies outside
        // the frame.
        if (lineTop < rect.top || lineTop >= rect.bottom - cornerWidth) {
            lineTop = rect.top;
        }
        lineTop += 5;
        // Drawn in the corner colour still set on the paint, 2 pixels thick, between the corner
        // marks.
        canvas.drawRect(rect.left + cornerWidth, lineTop, rect.right - cornerWidth, lineTop + 2, paint);
        // Redraws only the frame area; at 5 pixels per 20 ms, a 600-pixel frame takes about 2.4 s
        // per sweep.
        postInvalidateDelayed(ANIMATION_DELAY, rect.left, rect.top, rect.right, rect.bottom);
    }

    /**
     * Redraws the overlay, for when a new scan starts.
     */
    public void drawViewfinder() {
        lineTop = -1;
        invalidate();
    }
}
