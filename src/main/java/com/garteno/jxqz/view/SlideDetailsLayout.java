/*
 * Stacks two full-size pages vertically and moves both by one shared offset: onLayout places them
 * from the resting status plus that offset. onInterceptTouchEvent claims a vertical drag only when
 * the page under the finger cannot scroll further that way. onTouchEvent turns the finger travel
 * into the offset. On release, animateTo picks the new status by a fraction of the height and
 * animates the offset back to zero from there. While that animation runs, touches are left to the
 * children, and the listener hears of a status change when the animation starts.
 */
package com.garteno.jxqz.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * Two stacked pages: the front page (first child) and the details page (second child) below it.
 * Pulling up at the end of the front page slides the details in (Status.OPEN); pulling down at
 * the top of the details slides them back out (Status.CLOSE).
 */
public class SlideDetailsLayout extends ViewGroup {

    public enum Status {
        CLOSE,
        OPEN
    }

    public interface OnSlideDetailsListener {
        void onStatusChanged(Status status);
    }

    /**
     * Fraction of the layout height a drag must pass to switch pages; with a height of 1000 px the
     * finger must travel more than 200 px.
     */
    private static final float THRESHOLD = 0.2f;

    private final int touchSlop;
    private Status status = Status.CLOSE;
    private OnSlideDetailsListener onSlideDetailsListener;
    /**
     * Pixels added to the current status's resting position: 0 at rest, negative while pulling up
     * from CLOSE, positive while pulling down from OPEN.
     */
    private float offset;
    private float downX;
    /**
     * downY is reset once a drag is claimed, so the offset counts from that point rather than from
     * the first touch.
     */
    private float downY;
    /**
     * Set in onInterceptTouchEvent when a drag is claimed; cleared on a new down and on release.
     */
    private boolean dragging;
    /**
     * The settle animation; while it runs, onInterceptTouchEvent hands every touch to the
     * children.
     */
    private ValueAnimator animator;

    public SlideDetailsLayout(Context context) {
        this(context, null);
    }

    public SlideDetailsLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnSlideDetailsListener(OnSlideDetailsListener listener) {
        this.onSlideDetailsListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(width, height);
        // Each child is measured exactly to the layout's own size, so each page fills the whole
        // view.
        int childWidth = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        int childHeight = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(childWidth, childHeight);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int height = getMeasuredHeight();
        // OPEN shifts both pages up one height so the second child fills the view; with height
        // 1000, OPEN and offset 300, top is -700, so the front spans -700..300 and the details
        // 300..1300.
        int base = status == Status.OPEN ? -height : 0;
        int top = base + (int) offset;
        // Only the first two children are positioned, the second directly below the first.
        for (int i = 0; i < getChildCount() && i < 2; i++) {
            View child = getChildAt(i);
            child.layout(0, top + i * height, child.getMeasuredWidth(), top + i * height + child.getMeasuredHeight());
        }
    }

    private View front() {
        return getChildAt(0);
    }

    private View behind() {
        // Null with a single child; both touch handlers return early in that case, before this is
        // used.
        return getChildCount() > 1 ? getChildAt(1) : null;
    }

    /**
     * Whether any view under (x, y) inside the given page can still scroll in the direction.
     */
    private boolean canScroll(View view, float x, float y, int direction) {
        if (view == null || view.getVisibility() != VISIBLE) {
            return false;
        }
        // Direction 1 asks whether the content can still move toward its end (finger going up),
        // and -1 toward its start.
        if (view.canScrollVertically(direction)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // Children are walked last to first so that the one drawn on top is tested first.
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                View child = group.getChildAt(i);
                // Converts the point into the child's coordinates, taking the parent's own scroll
                // into account.
                float cx = x + view.getScrollX() - child.getLeft();
                float cy = y + view.getScrollY() - child.getTop();
                if (cx >= 0 && cy >= 0 && cx < child.getWidth() && cy < child.getHeight()
                        && canScroll(child, cx, cy, direction)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // With one page, or while a settle animation runs, touches go straight to the children.
        if (getChildCount() < 2 || (animator != null && animator.isRunning())) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                float dx = ev.getX() - downX;
                // Only a move past the touch slop that is more vertical than horizontal can start
                // a drag.
                if (Math.abs(dy) > touchSlop && Math.abs(dy) > Math.abs(dx)) {
                    // From CLOSE, an upward pull is taken only if nothing under the finger in the
                    // front page can scroll further down.
                    if (status == Status.CLOSE && dy < 0
                            && !canScroll(front(), ev.getX() - front().getLeft(), ev.getY() - front().getTop(), 1)) {
                        dragging = true;
                    } else if (status == Status.OPEN && dy > 0
                            && !canScroll(behind(), ev.getX() - behind().getLeft(), ev.getY() - behind().getTop(), -1)) {
                        dragging = true;
                    }
                    if (dragging) {
                        // Restarting from here keeps the page from jumping by the slop distance
                        // when the drag begins.
                        downY = ev.getY();
                    }
                }
                break;
            default:
                break;
        }
        // Returning true steals the gesture, so the following events arrive in onTouchEvent.
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (getChildCount() < 2) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A down reaches here only when no child took it; returning true keeps the move
                // events coming.
                downY = event.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                float dy = event.getY() - downY;
                // Clamps the travel to the allowed direction; from CLOSE a downward move of 50 px
                // gives 0, and an upward move of 80 px gives -80.
                offset = status == Status.CLOSE ? Math.min(0, dy) : Math.max(0, dy);
                // Relayout makes onLayout place both pages with the new offset.
                requestLayout();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                // With height 1000, an offset of -250 passes the 200 px mark and switches pages,
                // while -150 springs back.
                boolean passed = Math.abs(offset) > getHeight() * THRESHOLD;
                if (status == Status.CLOSE) {
                    animateTo(passed ? Status.OPEN : Status.CLOSE);
                } else {
                    animateTo(passed ? Status.CLOSE : Status.OPEN);
                }
                return true;
            default:
                return true;
        }
    }

    private void animateTo(final Status target) {
        final Status from = status;
        final int height = getHeight();
        // Express the remaining travel relative to the target's resting place.
        float start = offset + (from == Status.OPEN ? -height : 0) - (target == Status.OPEN ? -height : 0);
        // The status changes before the animation, so onLayout uses the target's base for every
        // frame that follows.
        status = target;
        offset = start;
        animator = ValueAnimator.ofFloat(start, 0f);
        animator.setDuration(300);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                offset = (float) animation.getAnimatedValue();
                requestLayout();
            }
        });
        animator.start();
        // The listener fires only on a real change, at the start of the animation rather than its
        // end.
        if (from != target && onSlideDetailsListener != null) {
            onSlideDetailsListener.onStatusChanged(target);
        }
    }
}
