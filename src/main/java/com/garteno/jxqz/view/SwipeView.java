/*
 * Horizontally slidable row built on ViewDragHelper: the content child moves between left 0 and
 * minus the menu width, and the menu child stays glued to its right edge. Dragging either child
 * moves the other in onViewPositionChanged, which then classifies the position through
 * updateStatus and notifies the listener. On release, the fling speed or the halfway point picks
 * open or close, and computeScroll drives the settle frame by frame. onLayout puts both children
 * back according to the stored status.
 */
package com.garteno.jxqz.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.core.view.ViewCompat;
import androidx.customview.widget.ViewDragHelper;

/**
 * Row that slides left to show a menu. The first child is the row content, the second child the
 * menu laid out to the right of it. Status changes (closed, opened, being dragged) go to the
 * OnSwipeStatusChangeListener; close() animates, so onClose arrives after the slide has ended.
 */
public class SwipeView extends FrameLayout {

    private static final int STATUS_CLOSE = 0;
    private static final int STATUS_OPEN = 1;
    private static final int STATUS_SWIPING = 2;

    private final ViewDragHelper dragHelper;
    private View contentView;
    private View menuView;
    /**
     * Measured width of the menu child, which is also the distance the content travels to open.
     */
    private int menuWidth;
    private int status = STATUS_CLOSE;
    private OnSwipeStatusChangeListener onSwipeStatusChangeListener;
    private float downX;
    private float downY;

    public SwipeView(Context context) {
        this(context, null);
    }

    public SwipeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The callback is an inner class, so it reads contentView, menuView and menuWidth
        // directly.
        dragHelper = ViewDragHelper.create(this, new DragCallback());
    }

    public interface OnSwipeStatusChangeListener {
        void onClose(SwipeView swipeView);

        void onOpen(SwipeView swipeView);

        void onSwiping(SwipeView swipeView);
    }

    public void setOnSwipeStatusChangeListener(OnSwipeStatusChangeListener listener) {
        this.onSwipeStatusChangeListener = listener;
    }

    public void removeSwipeStatusChangeListener() {
        this.onSwipeStatusChangeListener = null;
    }

    /**
     * Slides the menu back out of sight.
     */
    public void close() {
        if (contentView == null) {
            return;
        }
        // smoothSlideViewTo is true when movement is needed; computeScroll then drives it, and
        // each step reaches updateStatus, which reports onClose once left is 0.
        if (dragHelper.smoothSlideViewTo(contentView, 0, contentView.getTop())) {
            ViewCompat.postInvalidateOnAnimation(this);
        } else {
            // Already in place: report the closed state on the next frame, never while the
            // caller may still be iterating its list of open rows.
            post(new Runnable() {
                @Override
                public void run() {
                    updateStatus();
                }
            });
        }
    }

    private void open() {
        // Only starts a slide; if the row is already open nothing happens and no event is sent.
        if (contentView != null && dragHelper.smoothSlideViewTo(contentView, -menuWidth, contentView.getTop())) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Child order is fixed: the content must be first and the menu second.
        contentView = getChildAt(0);
        menuView = getChildAt(1);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Covers views built in code, where onFinishInflate never runs.
        if (contentView == null) {
            contentView = getChildAt(0);
            menuView = getChildAt(1);
        }
        menuWidth = menuView == null ? 0 : menuView.getMeasuredWidth();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        if (contentView == null) {
            super.onLayout(changed, left, top, right, bottom);
            return;
        }
        int width = getMeasuredWidth();
        // An open row stays open across relayouts; any other status is laid out as closed.
        int offset = status == STATUS_OPEN ? -menuWidth : 0;
        contentView.layout(offset, 0, offset + width, contentView.getMeasuredHeight());
        if (menuView != null) {
            // The menu takes the full height of the layout, while the content keeps its own
            // measured height.
            menuView.layout(offset + width, 0, offset + width + menuWidth, getMeasuredHeight());
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return dragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // A mostly horizontal drag belongs to this row, not to the list around it.
                float dx = Math.abs(event.getX() - downX);
                float dy = Math.abs(event.getY() - downY);
                if (dx > dy) {
                    // Once the move is mostly horizontal, the parent list is told not to steal the
                    // gesture.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            default:
                break;
        }
        // Every event, the down included, goes to the helper; returning true keeps the gesture
        // here.
        dragHelper.processTouchEvent(event);
        return true;
    }

    @Override
    public void computeScroll() {
        // Advances the settle animation; true means the content is still moving, so another frame
        // is requested.
        if (dragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    private void updateStatus() {
        if (contentView == null) {
            return;
        }
        int left = contentView.getLeft();
        int newStatus;
        // Only the exact resting positions count as closed or open; any left in between is
        // swiping.
        if (left == 0) {
            newStatus = STATUS_CLOSE;
        } else if (left == -menuWidth) {
            newStatus = STATUS_OPEN;
        } else {
            newStatus = STATUS_SWIPING;
        }
        int oldStatus = status;
        status = newStatus;
        if (onSwipeStatusChangeListener == null) {
            return;
        }
        // onClose fires whenever the row is found closed, including repeats. onOpen fires only on
        // entering open, and onSwiping only when leaving closed.
        if (newStatus == STATUS_CLOSE) {
            onSwipeStatusChangeListener.onClose(this);
        } else if (newStatus == STATUS_OPEN && oldStatus != STATUS_OPEN) {
            onSwipeStatusChangeListener.onOpen(this);
        } else if (newStatus == STATUS_SWIPING && oldStatus == STATUS_CLOSE) {
            onSwipeStatusChangeListener.onSwiping(this);
        }
    }

    private class DragCallback extends ViewDragHelper.Callback {

        @Override
        public boolean tryCaptureView(@NonNull View child, int pointerId) {
            return child == contentView || child == menuView;
        }

        @Override
        public int getViewHorizontalDragRange(@NonNull View child) {
            // A nonzero range lets the helper treat horizontal moves as a drag even when they
            // start over clickable children.
            return menuWidth;
        }

        @Override
        public int clampViewPositionHorizontal(@NonNull View child, int left, int dx) {
            if (child == contentView) {
                // With a menu width of 200, a left of -250 becomes -200 and a left of 30 becomes
                // 0.
                return Math.max(-menuWidth, Math.min(0, left));
            }
            int width = getMeasuredWidth();
            // The menu is kept between width - menuWidth and width; for a width of 1080 and a menu
            // of 200, that is 880..1080.
            return Math.max(width - menuWidth, Math.min(width, left));
        }

        @Override
        public void onViewPositionChanged(@NonNull View changedView, int left, int top, int dx, int dy) {
            int width = getMeasuredWidth();
            if (changedView == contentView && menuView != null) {
                // Shifts the menu by the difference so its left becomes left + width; content at
                // -50 with a width of 1080 puts the menu at 1030.
                menuView.offsetLeftAndRight(left + width - menuView.getLeft());
            } else if (changedView == menuView) {
                contentView.offsetLeftAndRight(left - width - contentView.getLeft());
            }
            updateStatus();
            invalidate();
        }

        @Override
        public void onViewReleased(@NonNull View releasedChild, float xvel, float yvel) {
            // A fling faster than 200 px/s decides the direction on its own; otherwise the row
            // opens only past half the menu, so with a width of 200 a left of -120 opens and -80
            // closes.
            if (xvel < -200) {
                open();
            } else if (xvel > 200) {
                close();
            } else if (contentView.getLeft() < -menuWidth / 2) {
                open();
            } else {
                close();
            }
        }
    }
}
