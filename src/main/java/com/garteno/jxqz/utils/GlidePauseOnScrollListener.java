/*
 * Pauses and resumes Glide requests when GalleryFinal's scroll listener signals. The
 * pause-on-scroll and pause-on-fling choices are passed straight to the superclass.
 */
package com.garteno.jxqz.utils;

import com.bumptech.glide.Glide;
import com.garteno.jxqz.base.JxqzApplication;

import cn.finalteam.galleryfinal.PauseOnScrollListener;

/**
 * GalleryFinal 选图列表滚动时暂停 Glide 的加载，停止后恢复
 */
public class GlidePauseOnScrollListener extends PauseOnScrollListener {

    public GlidePauseOnScrollListener(boolean pauseOnScroll, boolean pauseOnFling) {
        super(pauseOnScroll, pauseOnFling);
    }

    @Override
    public void resume() {
        // Skipped when the application instance is not yet available, because Glide.with needs a
        // non-null context.
        if (JxqzApplication.getInstance() != null) {
            Glide.with(JxqzApplication.getInstance()).resumeRequests();
        }
    }

    @Override
    public void pause() {
        if (JxqzApplication.getInstance() != null) {
            Glide.with(JxqzApplication.getInstance()).pauseRequests();
        }
    }
}
