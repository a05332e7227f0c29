/*
 * Adds one layout-change listener to the activity's content view in the constructor and passes
 * only real size changes on to the given listener. The listener is never removed, so it lives as
 * long as that content view.
 */
package com.garteno.jxqz.module.community.play;

import android.app.Activity;
import android.view.View;

/**
 * 监听页面内容区的尺寸变化（如横竖屏切换、进出全屏），尺寸一变就通知监听者。
 */
public class WindowSizeChangeNotifier {

    public interface OnWindowSizeChangedListener {
        void onWindowSizeChanged(int w, int h, int oldw, int oldh);
    }

    public WindowSizeChangeNotifier(Activity activity, final OnWindowSizeChangedListener listener) {
        View content = activity.getWindow().getDecorView().findViewById(android.R.id.content);
        content.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                       int oldLeft, int oldTop, int oldRight, int oldBottom) {
                int w = right - left;
                int h = bottom - top;
                int oldw = oldRight - oldLeft;
                int oldh = oldBottom - oldTop;
                // Layout passes that keep both width and height are dropped. A turn from 1080x1920
                // to 1920x1080 calls the listener with (1920, 1080, 1080, 1920).
                if (w != oldw || h != oldh) {
                    listener.onWindowSizeChanged(w, h, oldw, oldh);
                }
            }
        });
    }
}
