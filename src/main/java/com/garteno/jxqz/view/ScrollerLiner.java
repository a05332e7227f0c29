/*
 * Lets a vertical drag on this layout scroll a separate RootLiner header instead of the children.
 * onInterceptTouchEvent records the touch-down point and takes over a move once it passes the
 * touch slop mostly vertically and the header is not already at its end in that direction;
 * onTouchEvent then passes each vertical step, negated, to header.scrollByFather. Horizontal or
 * short moves stay with the children.
 */
package com.garteno.jxqz.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

public class ScrollerLiner extends LinearLayout {

	private ViewConfiguration viewConfiguration;
	private float firstX, firstY;
	private float distanceX, distanceY;
	private boolean isScrolerDown, isScrolerUp;
	private View child;
	private RootLiner header;

	/**
	 * Must be set before the first vertical drag, since header is used without a null check in
	 * both touch methods.
	 */
	public void setHeader(RootLiner header) {
		this.header = header;
	}

	public ScrollerLiner(Context context, AttributeSet attrs) {
		super(context, attrs);
		viewConfiguration = ViewConfiguration.get(context);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		child = getChildAt(0);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {

		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			firstX = event.getX();
			firstY = event.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			distanceX = event.getX() - firstX;
			distanceY = event.getY() - firstY;
			// With a slop of 16 px, a move from y 200 to 230 and x 100 to 110 gives distanceY 30,
			// above the slop and the horizontal 10, so the downward drag is taken if
			// header.isInBottom() is false.
			if (Math.abs(distanceY) > viewConfiguration.getScaledTouchSlop()
					&& Math.abs(distanceY) > Math.abs(distanceX)) {

				if (distanceY > 0) {// 向下滑动
					if (!header.isInBottom()) {
						isScrolerDown = true;
						isScrolerUp = false;
						return true;
					}
				}

				else {// 向上滑动
					if (!header.isInTop()) {
						isScrolerDown = false;
						isScrolerUp = true;
						return true;
					}
				}
			} else if (Math.abs(distanceX) > viewConfiguration.getScaledTouchSlop()
					&& Math.abs(distanceX) > Math.abs(distanceY)) {
				return super.onInterceptTouchEvent(event);
			}
			break;

		default:
			break;
		}
		return super.onInterceptTouchEvent(event);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {

		case MotionEvent.ACTION_DOWN:
			firstX = event.getX();
			firstY = event.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			// Once a gesture is intercepted, this view no longer sees its DOWN, so firstY comes
			// from onInterceptTouchEvent. Each MOVE passes the step since the previous move,
			// negated; the first step runs from touch-down.
			distanceY = event.getY() - firstY;
			firstY = event.getY();
			if (distanceY > 0) {
				isScrolerDown = true;
				isScrolerUp = false;
			} else {
				isScrolerDown = false;
				isScrolerUp = true;
			}
			if (isScrolerDown) {
				if (!header.isInBottom()) {
					header.scrollByFather(0, (int) -distanceY);
				}
			} else if (isScrolerUp) {
				if (!header.isInTop())
					header.scrollByFather(0, (int) -distanceY);
			}
			break;

		default:
			break;
		}
		// Consuming every event, including DOWN, keeps the rest of the gesture coming to this
		// view.
		return true;
	}

}
