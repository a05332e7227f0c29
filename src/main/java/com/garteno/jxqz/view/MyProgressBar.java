/*
 * A ProgressBar subclass whose constructors and onDraw only delegate to the platform class, so it
 * draws like a plain ProgressBar; the four-argument constructor needs API level 21 or later.
 */
package com.garteno.jxqz.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public class MyProgressBar extends ProgressBar {
	Path path=new Path();

	public MyProgressBar(Context context) {
		super(context);
	}

	public MyProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyProgressBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public MyProgressBar(Context context, AttributeSet attrs, int defStyleAttr,
			int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
	}

	protected synchronized void onDraw(Canvas canvas) {
		super.onDraw(canvas);
	}
}
